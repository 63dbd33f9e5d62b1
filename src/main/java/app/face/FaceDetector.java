/*
 * Runs a TensorFlow Lite model on face bitmaps. A process-wide instance memory-maps the model from
 * assets and builds an Interpreter, with a GPU delegate when one could be created and with default
 * options if that fails. It then allocates one input image and one output buffer sized from the
 * model's tensors. inferFace loads a bitmap into that input, runs the interpreter into the output
 * buffer and returns its values as floats, timing and tracing each stage; every call reuses both
 * buffers.
 */
package app.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.os.Trace;

import com.melsanor.filelog.FileLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import logging.Logger2;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.common.TensorProcessor;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class FaceDetector {
    /**
     * volatile makes the fully built detector visible to other threads that read it outside the
     * lock in getInstance.
     */
    public static volatile FaceDetector instance;
    public Delegate delegate;
    public Interpreter interpreter;
    public TensorImage inputImage;
    public TensorBuffer outputBuffer;
    public TensorProcessor postProcessor;
    public int inputHeight;
    public int inputWidth;

    public FaceDetector(Context context) {
        try {
            // Throwable is caught so that any failure creating the GPU delegate, including a
            // native linkage error, leaves delegate null and the interpreter is built without it.
            delegate = new GpuDelegate();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            initInterpreter(context);
        } catch (Exception e) {
            FileLog.write(FileLog.Type.AI_VIDEO_EXERCISE, "tensorflow init failure");
            // Because the constructor throws, getInstance stores nothing, instance stays null and
            // the next call tries again.
            throw new RuntimeException(e);
        }
    }

    /**
     * Double-checked locking: only the first successful call builds the detector, so the Context
     * passed on later calls is ignored.
     */
    public static FaceDetector getInstance(Context context) {
        if (null == instance) {
            synchronized (FaceDetector.class) {
                if (null == instance) {
                    instance = new FaceDetector(context);
                }
            }
        }
        return instance;
    }

    //Load model
    public static MappedByteBuffer loadModelFile(AssetManager assetManager, String modelPath) throws IOException {
        // openFd works only for assets stored uncompressed in the APK; otherwise it throws.
        AssetFileDescriptor fileDescriptor = assetManager.openFd(modelPath);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        // The mapping covers just this asset's bytes inside the APK, from its start offset for its
        // declared length.
        MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        // A mapping stays valid after its descriptor is closed, so the interpreter can still read
        // the returned buffer.
        fileDescriptor.close();
        return buffer;
    }

    public int getInputWidth() {
        return inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public final void initInterpreter(Context context) throws IOException {
        String tfliteModel = "tensorflow/model35_320.jet";
        AssetManager assetManager = context.getResources().getAssets();

        Interpreter.Options options = new Interpreter.Options();
        if (null != delegate) {
            options.addDelegate(delegate);
        }

        try {
            interpreter = new Interpreter(loadModelFile(assetManager, tfliteModel), options);
            FileLog.write(FileLog.Type.AI_VIDEO_EXERCISE, "tensorflow init success");
        } catch (Exception e) {
            e.printStackTrace();
            // Fresh options carry no delegate, so the retry runs on the CPU; a second failure
            // propagates to the constructor.
            options = new Interpreter.Options();
            interpreter = new Interpreter(loadModelFile(assetManager, tfliteModel), options);
            FileLog.write(FileLog.Type.AI_VIDEO_EXERCISE, "tensorflow init success without delegate");
        }

        // Get the input image height, width and data type
        int[] dims = interpreter.getInputTensor(0).shape();
        // The shape is read as [batch, height, width, channels]; for example, [1, 224, 224, 3]
        // gives height 224 and width 224.
        inputHeight = dims[1];
        inputWidth = dims[2];
        DataType inputDataType = interpreter.getInputTensor(0).dataType();

        // Get the output shape and data type
        int[] outputShape = interpreter.getOutputTensor(0).shape();
        outputShape[0] = 6; // fixed size of the first output dimension
        DataType outputDataType = interpreter.getOutputTensor(0).dataType();

        // Initialize the TensorImage and TensorBuffer for the input
        // and output of the model
        inputImage = new TensorImage(inputDataType);
        // The buffer is sized from the adjusted shape, so an output of [1, 4] becomes [6, 4],
        // which holds 24 values.
        outputBuffer = TensorBuffer.createFixedSize(outputShape, outputDataType);

        // Initialize the post processor.
        postProcessor = new TensorProcessor.Builder().build();
    }

    public final TensorImage preprocessImage(Bitmap bitmap, int sensorOrientation) {
        inputImage.load(bitmap);
        // No resize or normalization step is added, so the bitmap reaches the model as it was
        // loaded.
        return new ImageProcessor.Builder()
                .build()
                .process(inputImage);
    }

    public float[] inferFace(Bitmap cropBitmap, int cropSize) {
        // Load the image.
        Trace.beginSection("loadFaceImage");
        long startTime = SystemClock.uptimeMillis();
        // The processed image replaces the field, so it feeds the run below and receives the next
        // call's bitmap.
        inputImage = preprocessImage(cropBitmap, cropSize);
        long endTime = SystemClock.uptimeMillis();
        Trace.endSection();
        Logger2.tag("ai").tag("Timecost to load the face image: " + (endTime - startTime));

        // Run inference using the TFLite interpreter.
        Trace.beginSection("runFaceInference");
        startTime = SystemClock.uptimeMillis();
        // Rewinding resets the position to 0, so each run writes from the start. The cast binds
        // the call to Buffer.rewind, which exists on every Java version, instead of the ByteBuffer
        // override added in Java 9.
        interpreter.run(inputImage.getBuffer(), ((Buffer) outputBuffer.getBuffer()).rewind());
        endTime = SystemClock.uptimeMillis();
        Trace.endSection();
        Logger2.tag("ai").tag("Timecost to run face model inference: " + (endTime - startTime));
        return outputBuffer.getFloatArray();
    }
}
