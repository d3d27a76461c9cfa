/*
 * Applies Newtonian gravity between every pair of registered bodies, once per call. For each body
 * it first advances that body. It then computes the pull that body exerts at each other body's
 * position, and adds that acceleration, times the frame time and calculation speed, to the other
 * body's velocity. Distances and accelerations are worked in BigDecimal with 30 significant
 * digits, and MainGameLoop.scale converts model units to physical units.
 */
package Physics;

import Main.MainGameLoop;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector3f;

public class Gravity {
    //list of all graviational objects
    private static List<GraviationalObject> objects = new ArrayList<>();

    public static void push(GraviationalObject object){
        objects.add(object);
    }

    public static void update(){
        // The gravitational constant in SI units, m³ kg⁻¹ s⁻².
        double G = 6.673889e-11d;

        for (int i = 0; i < objects.size(); i++) {
            double objectMass = objects.get(i).mass;
            Vector3f position = objects.get(i).position;
            // The body is moved before its pull is computed, and position refers to the same
            // vector that update rewrites, so the pull uses the new position.
            objects.get(i).update();
            for (int j = 0; j < objects.size(); j++) {
                if(j != i){
                    Vector3f positionOther = objects.get(j).position;
                    Vector3f positionFinal = new Vector3f();
                    // The vector runs from body i to body j.
                    Vector3f.sub(positionOther, position, positionFinal);

                    MathContext mc = new MathContext(30);
                    // The Euclidean length is computed in BigDecimal; two bodies at the same
                    // position give zero here, and the later division by zero throws
                    // ArithmeticException.
                    BigDecimal distance = (new BigDecimal(positionFinal.x).multiply(new BigDecimal(positionFinal.x))).add((new BigDecimal(positionFinal.y).multiply(new BigDecimal(positionFinal.y)).add(new BigDecimal(positionFinal.z).multiply(new BigDecimal(positionFinal.z))))).sqrt(mc);

                    distance = distance.multiply(new BigDecimal(MainGameLoop.scale));


                    BigDecimal distance2 = distance.multiply(distance);

                    // g = G·m_i/d², divided by -scale; the minus sign points the pull back toward
                    // body i, and the division returns it to model units.
                    BigDecimal g = (new BigDecimal(G).multiply(new BigDecimal(objectMass))).divide(distance2, mc).divide(new BigDecimal(-MainGameLoop.scale), mc);

                    Vector3f gravityDirection = new Vector3f();
                    positionFinal.normalise(gravityDirection);

                    // Each axis of body j's velocity gains direction × g × delta_time ×
                    // calculationSpeed, so later bodies in the loop are moved with velocities
                    // already changed by earlier ones.
                    objects.get(j).velocityX = objects.get(j).velocityX.add(new BigDecimal(gravityDirection.x).multiply(g).multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));
                    objects.get(j).velocityY = objects.get(j).velocityY.add(new BigDecimal(gravityDirection.y).multiply(g).multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));
                    objects.get(j).velocityZ = objects.get(j).velocityZ.add(new BigDecimal(gravityDirection.z).multiply(g).multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));
                }
            }
        }
    }
}
