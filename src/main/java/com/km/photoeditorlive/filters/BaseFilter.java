/*
 * Lets a fragment shader sample extra images alongside the camera frame. Each addInputTexture call
 * decodes a drawable into a bitmap right away. onInit uploads every bitmap held at that moment
 * into its own GL texture, so textures must be added before onInit runs. onDrawArraysPre binds
 * those textures before each draw: the k-th texture goes to unit k + 1 and to the sampler
 * inputImageTexture(k + 2).
 */
package com.km.photoeditorlive.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.km.gpuimage.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter whose fragment shader reads extra textures: the k-th one added is bound to the sampler
 * inputImageTexture(k + 2), inputImageTexture being the camera frame.
 */
public class BaseFilter extends GPUImageFilter {

	private final Context context;
	private final List<Bitmap> inputBitmaps = new ArrayList<Bitmap>();
	/**
	 * Starts empty, so a draw before onInit binds nothing.
	 */
	private int[] inputTextures = new int[0];

	public BaseFilter(Context context, String fragmentShader) {
		super(NO_FILTER_VERTEX_SHADER, fragmentShader);
		this.context = context;
	}

	public void addInputTexture(int drawableId) {
		inputBitmaps.add(BitmapFactory.decodeResource(context.getResources(), drawableId));
	}

	@Override
	public void onInit() {
		super.onInit();
		inputTextures = new int[inputBitmaps.size()];
		GLES20.glGenTextures(inputTextures.length, inputTextures, 0);
		for (int k = 0; k < inputTextures.length; k++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextures[k]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			// The bitmaps stay in inputBitmaps after the upload, so a later onInit uploads them
			// again.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, inputBitmaps.get(k), 0);
		}
	}

	@Override
	protected void onDrawArraysPre() {
		// Texture unit 0 holds the camera frame, so the k-th texture goes to unit k + 1.
		for (int k = 0; k < inputTextures.length; k++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + k);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextures[k]);
			// For k = 1 this activates GL_TEXTURE2, binds the second texture and sets
			// inputImageTexture3 to 2. The uniform location is looked up on every draw.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (k + 2)), k + 1);
		}
	}
}
