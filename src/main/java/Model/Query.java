package Model;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

public class Query {
	//one OpenGL query object, e.g. of the samples that pass the depth test
	private int queryId;
	private int type;
	private boolean inUse = false;
	
	public Query(int type) {
		this.type = type;
		queryId = GL15.glGenQueries();
	}
	
	public void start() {
		GL15.glBeginQuery(type, queryId);
		inUse = true;
	}
	
	public void end() {
		GL15.glEndQuery(type);
	}
	
	public boolean isInUse() {
		return inUse;
	}
	
	//a query that was never started has no result to wait for
	public boolean isResultReady() {
		return inUse && GL15.glGetQueryObjecti(queryId, GL15.GL_QUERY_RESULT_AVAILABLE) == GL11.GL_TRUE;
	}
	
	//returns the result and frees the query for the next start
	public int getResult() {
		inUse = false;
		return GL15.glGetQueryObjecti(queryId, GL15.GL_QUERY_RESULT);
	}
}
