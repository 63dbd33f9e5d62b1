package ixdalix;

import com.melsanor.util.OpenCvUtil;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * OpenCvUtil loads OpenCV's Android library (opencv_java3) when its class loads; a JVM test has OpenCV for the
 * JVM instead (org.bytedeco's opencv, whose org.opencv API the code calls), so the load is answered by loading
 * its native library for this machine through JavaCPP's Loader.
 */
@Implements(OpenCvUtil.class)
public class OpenCvShadow {
    @Implementation
    protected static void __staticInitializer__() {
        // JavaCPP takes a device's libraries on a VM named as a device's (the start's): it is told the JVM's name.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "OpenJDK");
        // A native library loads into one class loader, and each Robolectric sandbox is one: a sandbox after the
        // first takes its own copy of the libraries.
        int sandboxes = Integer.getInteger("opencv.sandboxes", 0);
        System.setProperty("opencv.sandboxes", String.valueOf(sandboxes + 1));
        if (sandboxes > 0) {
            System.setProperty("org.bytedeco.javacpp.cachedir",
                    new File(System.getProperty("user.home"), ".javacpp/cache/sandbox-" + sandboxes).getPath());
        }
        try {
            Loader.load(opencv_java.class);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
