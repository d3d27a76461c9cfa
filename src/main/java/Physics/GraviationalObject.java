/*
 * A sphere body for the gravity simulation, holding a renderable icosphere model, high-precision
 * position and velocity, and a spin. The constructor registers each body with Gravity and with the
 * public objectArray. Gravity.update calls update on each body. That call moves the body by its
 * velocity, scaled by the frame time and the calculation speed, copies the result into float
 * vectors and pushes them to the model.
 */
package Physics;

import Geometry.Icosphere;

import Main.MainGameLoop;

import Model.Model_2;

import Shader.Shader_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector3f;

public class GraviationalObject {
    /**
     * Every constructed body is added here in creation order, as well as to the list in Gravity.
     */
    public static List<GraviationalObject> objectArray = new ArrayList<>();

    public Model_2 model;
    public Vector3f position;
    public Vector3f rotation;
    public Vector3f rotationalVelocity;

    /**
     * Position and velocity are kept as BigDecimal so that many small steps add up without float
     * rounding; the float position vector is only a copy for rendering and distance checks.
     */
    public BigDecimal positionX = new BigDecimal(0);
    public BigDecimal positionY = new BigDecimal(0);
    public BigDecimal positionZ = new BigDecimal(0);

    public BigDecimal velocityX = new BigDecimal(0);
    public BigDecimal velocityY = new BigDecimal(0);
    public BigDecimal velocityZ = new BigDecimal(0);

    public float radius;
    public double mass;

    public GraviationalObject(int subdivisions, float radius, String[] textures, double mass, Shader_2 shader){
        Icosphere geometry = new Icosphere(subdivisions, radius);

        model = new Model_2(geometry.vertices, geometry.indices, geometry.normals, geometry.uv, textures, shader);

        this.radius = radius;

        Gravity.push(this);

        position = new Vector3f();
        rotation = new Vector3f();
        rotationalVelocity = new Vector3f();

        this.mass = mass;

        objectArray.add(this);
    }

    public void update(){
        //position update
        positionX = positionX.add(velocityX.multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));
        // Each axis advances by velocity × delta_time × calculationSpeed; for example, a velocity
        // of 2 with a delta of 0.5 and a speed of 10 moves the body 10.
        positionY = positionY.add(velocityY.multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));
        positionZ = positionZ.add(velocityZ.multiply(new BigDecimal(MainGameLoop.delta_time)).multiply(new BigDecimal(MainGameLoop.calculationSpeed)));

        // These float copies are what Gravity reads when it measures distances between bodies.
        position.x = positionX.floatValue();
        position.y = positionY.floatValue();
        position.z = positionZ.floatValue();

        //rotation update
        rotation.x += rotationalVelocity.x * MainGameLoop.delta_time * MainGameLoop.calculationSpeed * 2 * Math.PI;
        // The rotational velocity counts turns per unit of scaled time, so multiplying by 2π turns
        // it into radians.
        rotation.y += rotationalVelocity.y * MainGameLoop.delta_time * MainGameLoop.calculationSpeed * 2 * Math.PI;
        rotation.z += rotationalVelocity.z * MainGameLoop.delta_time * MainGameLoop.calculationSpeed * 2 * Math.PI;

        //update model
        model.position.set(position.x, position.y, position.z);
        // The model only reflects the new position and rotation after this step, so rendering must
        // happen after update.
        model.rotation.set(rotation.x, rotation.y, rotation.z);
    }
}
