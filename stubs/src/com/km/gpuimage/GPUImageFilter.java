/*
 * Stand-in for the GPU renderer's filter: it holds the shaders and offers the hooks the renderer
 * calls, onInit once the GL program is made and onDrawArraysPre before each draw. No renderer runs
 * here, so nothing compiles or draws them.
 */
package com.km.gpuimage;

public class GPUImageFilter {

  public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
      + "attribute vec4 inputTextureCoordinate;\n"
      + "varying vec2 textureCoordinate;\n"
      + "void main() {\n gl_Position = position;\n textureCoordinate = inputTextureCoordinate.xy;\n}\n";
  public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
      + "uniform sampler2D inputImageTexture;\n"
      + "void main() {\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";

  private final String vertexShader;
  private final String fragmentShader;
  private int program;

  public GPUImageFilter() {
    this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
  }

  public GPUImageFilter(String vertexShader, String fragmentShader) {
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
  }

  public void onInit() {
  }

  protected void onDrawArraysPre() {
  }

  public int getProgram() {
    return program;
  }
}
