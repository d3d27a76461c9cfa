/*
 * Compiles one vertex and one fragment GLSL file into a linked GL program, adds itself to the
 * static shaders list and caches the locations of the uniform names it is given. Uniform loaders
 * act on whichever program is currently bound, so the program must be bound with glUseProgram
 * first; the constructor, render and guiRender do this. render uploads the camera's projection and
 * view matrices and then updates and draws each visible model, while guiRender draws every GUI
 * element. Any read, compile or link failure prints a log and ends the process.
 */
package Shader;

import Camera.Camera_2;

import Model.GUI;
import Model.Model_2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

public class Shader_2 {

	private int projectionUniformMatrixId;
	private int viewUniformMatrixId;
	public int transformationUniformMatrixId;

	private FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);

	public Map<String, Integer> uniformIds = new HashMap<String, Integer>();

	private int programId;
	
	private List<Model_2> models = new ArrayList<Model_2>();
	private List<GUI> gui = new ArrayList<GUI>();
	
	public static List<Shader_2> shaders = new ArrayList<Shader_2>();
	public boolean ui;
	public boolean visible = true;
	
	private void push(Shader_2 push) {
		shaders.add(push);
	}
	
	public void pushModel(Model_2 push) {
		models.add(push);
	}
	public void pushGUI(GUI push) {
		gui.add(push);
	}
	
	/**
	 * Unpacks a 0xRRGGBB int into 0..1 channels, e.g. 0xFF8000 gives r 1.0, g 128/255 ≈ 0.502, b
	 * 0; bits above the low 24 are dropped by the masks.
	 */
	public static Vector3f Color(int hex) {
		float r = ((hex >> 16) & 0xff) / 255f;
		float g = ((hex >> 8) & 0xff) / 255f;
		float b = ((hex) & 0xff) / 255f;
		return new Vector3f(r, g, b);
	}
	
	private int createShader(int type, String path) {
		StringBuilder source = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			// readLine strips line breaks, so one is appended after each line; without it GLSL
			// preprocessor directives and line comments would swallow the rest of the file.
			while ((line = reader.readLine()) != null) {
				source.append(line).append("//\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		int shader = GL20.glCreateShader(type);
		GL20.glShaderSource(shader, source);
		GL20.glCompileShader(shader);

		// A status of 0 means compilation failed; the info log, capped at 500 characters, is
		// printed before the process exits.
		if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
			System.out.println(GL20.glGetShaderInfoLog(shader, 500));
			System.err.println("Could not compile shader!");
			GL20.glDeleteShader(shader);
			System.exit(-1);
		}
		return shader;
	}
	
	private int createProgram(int vertexShader, int fragmentShader) {
		int program = GL20.glCreateProgram();
		GL20.glAttachShader(program, vertexShader);
		GL20.glAttachShader(program, fragmentShader);
		GL20.glLinkProgram(program);

		if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
			System.out.println(GL20.glGetProgramInfoLog(program, 500));
			System.err.println("Could not compile shader!");
			GL20.glDeleteProgram(program);
			System.exit(-1);
		}
		return program;
	}
	
	public Shader_2(String vertexShaderPath, String fragmentShaderPath, String[] uniformNames, boolean ui) {
		int vertexShader = createShader(GL20.GL_VERTEX_SHADER, vertexShaderPath);
		int fragmentShader = createShader(GL20.GL_FRAGMENT_SHADER, fragmentShaderPath);
		programId = createProgram(vertexShader, fragmentShader);
		this.ui = ui;
		// Registers the shader before any uniform lookups, so it is in the list even if later
		// lookups find nothing.
		push(this);
		GL20.glUseProgram(programId);
		for (int i = 0; i < uniformNames.length; i++) {
			// A name the linked program does not actively use gets location -1, and GL silently
			// ignores uniform uploads to -1.
			uniformIds.put(uniformNames[i], GL20.glGetUniformLocation(programId, uniformNames[i]));
		}
		viewUniformMatrixId = GL20.glGetUniformLocation(programId, "viewMatrix");
		projectionUniformMatrixId = GL20.glGetUniformLocation(programId, "projectionMatrix");
		transformationUniformMatrixId = GL20.glGetUniformLocation(programId, "transformationMatrix");
	}
	
	public void loadMatrix(int location, Matrix4f matrix) {
		// Matrix4f stores column-major, which is why transpose is false; flip resets the position
		// to 0 so GL reads all 16 floats of the shared buffer.
		matrix.store(matrixBuffer);
		matrixBuffer.flip();
		GL20.glUniformMatrix4(location, false, matrixBuffer);
	}
	
	public void loadFloat(String name, float value) {
		// A name not passed to the constructor yields null from the map, and unboxing it throws
		// NullPointerException.
		int location = uniformIds.get(name);
		GL20.glUniform1f(location, value);
	}
	public void loadVector(String name, Vector3f vector) {
		int location = uniformIds.get(name);
		GL20.glUniform3f(location, vector.x, vector.y, vector.z);
	}
	public void loadBoolean(String name, boolean value) {
		int location = uniformIds.get(name);
		// The boolean goes to the shader as a float uniform: 1.0 for true, 0.0 for false.
		float toLoad = 0.0f;
		if (value) {
			toLoad = 1;
		}
		GL20.glUniform1f(location, toLoad);
	}
	
	public int getProgram() {
		return programId;
	}
	
	public void init(Camera_2 camera) {
		loadMatrix(projectionUniformMatrixId, camera.projectionMatrix);
		loadMatrix(viewUniformMatrixId, camera.viewMatrix);
	}
	
	public void render(Camera_2 camera) {
		GL20.glUseProgram(programId);
		// The matrices must be uploaded after glUseProgram, since uniform calls apply to the bound
		// program.
		init(camera);
		for (int i = 0; i < models.size(); i++) {
			if (models.get(i).visible) {
				models.get(i).update();
				models.get(i).render();
			}
		}
	}
	
	public void guiRender() {
		GL20.glUseProgram(programId);
		for (int i = 0; i < gui.size(); i++) {
			gui.get(i).render();
		}
	}
}
