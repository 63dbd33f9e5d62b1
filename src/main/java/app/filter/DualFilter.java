/*
 * Chains two DirectionalFilter passes so that the first pass's output texture becomes the second
 * pass's input. Lifecycle and size calls go to the base filter first and then to each child that
 * is not null. setInputSize gives the first child the direction (0, imageHeight) and the second
 * child (imageWidth, 0). After release both children are null, so later forwarding calls skip
 * them.
 */
package app.filter;

import android.content.Context;

import app.filter.base.BaseFilter;

import java.nio.FloatBuffer;

public class DualFilter extends BaseFilter {
	
	public DirectionalFilter first;
	
	public DirectionalFilter second;
	
	/**
	 * Holds the texture id produced by the latest pass; renderFrame and processFrame overwrite it
	 * on every call.
	 */
	public int currentTexture;

	/**
	 * The children are created only after the base constructor has returned.
	 */
	public DualFilter(Context applicationContext) {
		super(applicationContext, null, null);
		initChildFilters();
	}
	
	public DualFilter(Context applicationContext, String vertexShaderCode, String fragmentShaderCode) {
		super(applicationContext, vertexShaderCode, fragmentShaderCode);
		initChildFiltersWithShaders(vertexShaderCode, fragmentShaderCode);
	}
	
	public final void initChildFilters() {
		first = new DirectionalFilter(context);
		second = new DirectionalFilter(context);
	}
	
	public final void initChildFiltersWithShaders(String vertexShaderCode, String fragmentShaderCode) {
		first = new DirectionalFilter(context, vertexShaderCode, fragmentShaderCode);
		second = new DirectionalFilter(context, vertexShaderCode, fragmentShaderCode);
	}

	@Override
    public void prepare() {
        super.prepare();
        if(first != null){
        	first.prepare();
        }
        if(second != null){
        	second.prepare();
        }
	}

	@Override
	public boolean renderFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// -1 means there is no input texture, so nothing is drawn and false is returned.
		if (textureId == -1) {
            return false;
        }
		currentTexture = textureId;
		if (first != null) {
			currentTexture = first.processFrame(textureId, cubeBuffer, textureBuffer);
		}
		if (second != null) {
			// Only the second pass draws to the target; without it, the first pass's output is
			// never shown and the method returns false.
			return second.renderFrame(currentTexture, cubeBuffer, textureBuffer);
		}
		return false;
	}
	
	@Override
	public int processFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		currentTexture = textureId;
		// Returns -1 unchanged and leaves currentTexture at -1, so callers see the same "no
		// texture" value.
		if (textureId == -1) {
            return textureId;
        }
		if (first != null) {
			currentTexture = first.processFrame(textureId, cubeBuffer, textureBuffer);
		}
		if (second != null) {
			currentTexture = second.processFrame(currentTexture, cubeBuffer, textureBuffer);
		}
		return currentTexture;
	}

	@Override
	public void setScaledSize(int width, int height) {
		super.setScaledSize(width, height);
		if (first != null) {
            first.setScaledSize(width, height);
        }
		if (second != null) {
			second.setScaledSize(width, height);
		}
	}
	
	@Override
	public void onInitialized() {
		super.onInitialized();
		if (first != null) {
			first.onInitialized();
		}
		if (second != null) {
			second.onInitialized();
		}
	}
	
	@Override
	public void setDisplaySize(int width, int height) {
		super.setDisplaySize(width, height);
		if (first != null) {
            first.setDisplaySize(width, height);
        }
		if (second != null) {
            second.setDisplaySize(width, height);
        }
	}
	
	@Override
	public void setInputSize(int imageWidth, int imageHeight) {
		super.setInputSize(imageWidth, imageHeight);
		if (first != null) {
			first.setInputSize(imageWidth, imageHeight);
			first.setDirection(0, imageHeight);
		}
		if (second != null) {
			second.setInputSize(imageWidth, imageHeight);
			second.setDirection(imageWidth, 0);
		}
	}
	
	@Override
	public void release() {
		super.release();
		if (first != null) {
			first.release();
			first = null;
		}
		if (second != null) {
			second.release();
			second = null;
		}
	}

}
