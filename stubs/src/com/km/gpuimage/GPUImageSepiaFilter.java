/*
 * Stand-in for the GPU renderer's sepia filter: its shader, which nothing draws here.
 */
package com.km.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

  public GPUImageSepiaFilter() {
    super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
        + "uniform sampler2D inputImageTexture;\n"
        + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
        + " gl_FragColor = vec4(c.rgb * mat3(0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131), c.a);\n}\n");
  }
}
