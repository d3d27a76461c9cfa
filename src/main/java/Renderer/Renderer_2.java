/*
 * Draws one frame in two passes over the registered shaders. The render method updates the camera
 * and sets up the GL state: clearing, depth testing, back-face culling with clockwise front faces,
 * linear clamped texturing and alpha blending. It then draws the visible non-UI shaders. The
 * renderGUI method turns depth testing off and switches to counter-clockwise front faces, then
 * draws every UI shader.
 */
package Renderer;

import Camera.Camera_2;

import Shader.Shader_2;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class Renderer_2 {
    public void render(Camera_2 camera){
        // The camera is updated before any shader draws with it.
        camera.update();

        GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glFrontFace(GL11.GL_CW);
        GL11.glCullFace(GL11.GL_BACK);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        // These texture parameters act on the texture bound to GL_TEXTURE_2D at this moment.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Shaders are drawn in list order, and hidden ones and UI ones are skipped.
        for(int i = 0; i < Shader_2.shaders.size(); i++){
            if(Shader_2.shaders.get(i).visible && !Shader_2.shaders.get(i).ui){
                Shader_2.shaders.get(i).render(camera);
            }
        }
    }

    public void renderGUI(){
        // With depth testing off, GUI elements simply overlap in draw order, and the visible flag
        // is not checked in this pass.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glFrontFace(GL11.GL_CCW);
        for(int i = 0; i < Shader_2.shaders.size(); i++){
            if(Shader_2.shaders.get(i).ui){
                Shader_2.shaders.get(i).guiRender();
            }
        }
    }
}
