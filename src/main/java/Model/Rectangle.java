/*
 * Draws flat rectangles that fade between a default and a hover look as the mouse enters and
 * leaves them. Each call to createRectangle appends one entry to every static list below, so a
 * rectangle's data sits at the same index in all of them. The update method must run each frame.
 * It hit-tests the mouse against each rectangle, turns the time since entering or leaving into a 0
 * to 1 progress value, and writes blended uniforms into the rectangle's GUI.
 */
package Model;

import Shader.Shader_2;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class Rectangle {
    //list of all rectangles
    private static List<GUI> rectangles = new ArrayList<>();

    //the size of the rectangles
    private static List<Vector2f> sizes = new ArrayList<>();
    //the default and hover uniforms of the rectangles
    private static List<Object[]> uniformArray = new ArrayList<>();
    /**
     * Each entry holds the values for the "color" and "alpha" uniforms, in that order, so both
     * arrays line up index by index.
     */
    private static List<Object[]> uniformHoverArray = new ArrayList<>();
    //the time it takes for the animation to finish
    private static List<Float> interpolationTimes = new ArrayList<>();
    //the time when the mouse started hovering over a rectangle
    private static List<Long> hoverTimes = new ArrayList<>();
    //the time when the mouse stopped hovering over a rectangle
    private static List<Long> leaveTimes = new ArrayList<>();


    //creates a rectangle
    public static GUI createRectangle(Vector2f size, int color, float alpha, int hoverColor, float hoverAlpha, float interpolationTime, Shader_2 shader){
        // The caller's vector is doubled in place and then stored in sizes, so the hit test in
        // update uses the doubled size.
        size.x *= 2;
        size.y *= 2;
        // Two triangles cover the quad, with the origin at the top-left corner and the shape
        // reaching right along x and down along negative y.
        float[] vertices = {
                0.0f,0.0f,
                0.0f,-size.y,
                size.x,-size.y,
                size.x,-size.y,
                size.x,0.0f,
                0.0f,0.0f
        };
        float[] textureCoords = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 0.0f
        };
        Object[] uniforms = {Shader_2.Color(color), alpha};
        GUI gui = new GUI(vertices, textureCoords, new String[]{}, new String[]{"color", "alpha"}, uniforms, shader);
        rectangles.add(gui);
        uniformArray.add(uniforms);
        interpolationTimes.add(interpolationTime);
        uniformHoverArray.add(new Object[]{Shader_2.Color(hoverColor), hoverAlpha});
        sizes.add(size);
        hoverTimes.add(null);
        // A null hover time together with a non-null leave time marks a rectangle that is not
        // hovered; update keeps exactly one of the two null.
        leaveTimes.add(0L); //left long ago: it starts with its default uniforms
        return gui;
    }

    //linear interpolation
    public static Vector3f linearInterpolation(Vector3f a, Vector3f b, float x){
        float ax = linearInterpolation(a.x, b.x, x);
        float ay = linearInterpolation(a.y, b.y, x);
        float az = linearInterpolation(a.z, b.z, x);
        return new Vector3f(ax, ay, az);
    }

    public static float linearInterpolation(float a, float b, float x){
        // With a=0, b=10 and x=0.3 this gives 3; x=0 returns a and x=1 returns b.
        return (b - a) * x + a;
    }
    public static void update(){
        // The mouse is mapped to the -1..1 range, with y pointing up; with a width of 800 and a
        // mouse x of 200, this gives 400/800-1 = -0.5.
        float x = (2.0f * Mouse.getX()) / Display.getWidth() - 1;
        float y = (2.0f * Mouse.getY()) / Display.getHeight() - 1;

        for (int i = 0; i < rectangles.size(); i++) {

            // The stored height is multiplied by the aspect ratio before the hit test.
            float sizeY = sizes.get(i).y * ((float) Display.getWidth() / Display.getHeight());

            // The rectangle is hit when x lies in [position.x, position.x+size.x] and y lies in
            // [position.y-sizeY, position.y], because the shape hangs down from its position.
            if(x >= rectangles.get(i).position.x && x <= rectangles.get(i).position.x + sizes.get(i).x && -y >= -rectangles.get(i).position.y && -y <= -rectangles.get(i).position.y + sizeY){
                // The start time is set back so the fade resumes from the leave fade's progress:
                // with a 0.5 s fade left 200 ms ago, 300 ms remain, so the start becomes now-300
                // and ux begins at 0.6.
                if(hoverTimes.get(i) == null){
                    //starts from where the way back has come to
                    hoverTimes.set(i, System.currentTimeMillis() - Math.max(0, leaveTimes.get(i) + (long) (interpolationTimes.get(i) * 1000) - System.currentTimeMillis()));
                }
                List<Object> newUniformAnswers = new ArrayList<>();
                // Progress is the elapsed milliseconds over the fade length in milliseconds, so
                // 250 ms of a 0.5 s fade gives 0.5; the clamp holds it at the hover values
                // afterwards.
                float ux = (float) (System.currentTimeMillis() - hoverTimes.get(i)) / (interpolationTimes.get(i) * 1000);
                if(ux > 1){
                    ux = 1;
                }
                // Only Vector3f and Float uniforms are added to the new array.
                for (int n = 0; n < uniformArray.get(i).length; n++) {
                    if(uniformArray.get(i)[n] instanceof Vector3f){
                        newUniformAnswers.add(linearInterpolation((Vector3f) uniformArray.get(i)[n], (Vector3f) uniformHoverArray.get(i)[n], ux));
                    } else if(uniformArray.get(i)[n] instanceof Float){
                        newUniformAnswers.add(linearInterpolation((float) uniformArray.get(i)[n], (float) uniformHoverArray.get(i)[n], ux));
                    }
                }
                rectangles.get(i).uniformAnswers = newUniformAnswers.toArray();
                // Clearing the leave time lets the next frame off the rectangle compute a fresh
                // leave start.
                leaveTimes.set(i, null);
            } else {
                // A new rectangle has a leave time of 0, so this branch is skipped and ux is
                // clamped straight to 1, which gives the default values.
                if(leaveTimes.get(i) == null){
                    //starts from where the hover has come to
                    leaveTimes.set(i, System.currentTimeMillis() - Math.max(0, hoverTimes.get(i) + (long) (interpolationTimes.get(i) * 1000) - System.currentTimeMillis()));
                }
                List<Object> newUniformAnswers = new ArrayList<>();
                float ux = (float) (System.currentTimeMillis() - leaveTimes.get(i)) / (interpolationTimes.get(i) * 1000);
                if(ux > 1){
                    ux = 1;
                }
                // The progress is reversed, so the blend moves from the hover values back to the
                // default values.
                ux = 1 - ux;
                for (int n = 0; n < uniformArray.get(i).length; n++) {
                    if(uniformArray.get(i)[n] instanceof Vector3f){
                        newUniformAnswers.add(linearInterpolation((Vector3f) uniformArray.get(i)[n], (Vector3f) uniformHoverArray.get(i)[n], ux));
                    } else if(uniformArray.get(i)[n] instanceof Float){
                        newUniformAnswers.add(linearInterpolation((float) uniformArray.get(i)[n], (float) uniformHoverArray.get(i)[n], ux));
                    }
                }
                rectangles.get(i).uniformAnswers = newUniformAnswers.toArray();
                hoverTimes.set(i, null);
            }
        }
    }

}
