package com.norlador.intelliflow.util.graph;

import java.io.Serializable;

/**
 * 图(Graph)中的边.
 * 
 */
public class Edge implements Serializable {
	// ~ Instance fields
	// --------------------------------------------------------

    private static final long serialVersionUID = -6566924843122652091L;

	// ** 两个vertex对象 **/
	/**
	 * 边的起点/甲方，或称边的始端；
	 */
	private Vertex source;

	/**
	 * 边的终点/乙方，或称边的末端；
	 */
	private Vertex target;

    /**
     * 边的权重，这是在某些计算中有用的值；
     */
    private int weight = 0;
    
    /**
     * 表示边的种类
     */
    private int kind = 0;
    
    /**
     * 对于边已有的数据域之外，
     * 我们可能了防止向Edge类添加某些数据，我们使用这个对象来完成；
     * 任何此后可能用到的Edge中的数据域，都可以使用此字段来进行暂存；
     */
    private Object userData = null;
    
    /**
     * 用于存放这个Edge上的条件信息
     */
    private String condition = null;

	// ~ Constructors
	// -----------------------------------------------------------

	/**
	 * 边的构造器
	 *
	 * @param source
	 *            源，或称始端顶点
	 * @param target
	 *            目标，或称末端顶点；
	 */
	public Edge(Vertex source, Vertex target) {
		// Equivalent to an edge with a null condition.
		this(source, target, null);
	}
	
    
    
    /**
     * 构造一条带条件的边；
     * 
     * @param source
     * @param target
     * @param condition
     */
    public Edge(Vertex source, Vertex target, String condition) {
        this.source = source;
        this.target = target;
        this.condition = condition;
    }

	// ~ Methods
	// ----------------------------------------------------------------

	/**
	 * Returns edge source vertex.
	 * 
	 * @return edge source vertex
	 */
	public Vertex getSource() {
		return source;
	}

	public void setSource(Vertex source){
		// The hash code depends on source and target. Changing either while the edge is in a
		// HashSet, such as Graph's edges, makes contains and remove miss it.
		this.source = source;
	}

	/**
	 * Returns edge target vertex.
	 * 
	 * @return edge target vertex
	 */
	public Vertex getTarget() {
		return target;
	}

	public void setTarget(Vertex target){
		this.target = target;
	}

    /**
     * @return 返回权重，因为有时候我们会调用某些方法为一个Edge求
     * 权重，并将这些权重保存下来，以供后续类似算法使用；
     */
    public int getWeight() {
        return weight;
    }


    /**
     * 为这个Edge设置权重
     *  
     * @param weight
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
    
    /**
     * 获得这个边的种类
     * 
     * @return 边的种类
     */
    public int getKind() {
    	return kind;
    }
    
    /**
     * 
     * 设置这个边的种类
     * 
     * @param kind
     */
    public void setKind(int kind) {
    	this.kind = kind;
    }
    
    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * @return 返回用户数据域，参见{@link #userData}
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * 参见{@link #userData}
     * 
     * @param userData
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
	 * Tests whether vertex is vertex of this edge, i.e. is equal to one of this
	 * edge vertices.
	 * 
	 * @param vertex
	 *            a vertex to be tested for.
	 * 
	 * @return <code>true</code> if vertex equals to one of this edge vertices,
	 *         otherwise <code>false</code>.
	 */
	public boolean containsVertex(Vertex vertex) {
		// Source is checked before target.
		if (source.equals(vertex)) {
			return true;
		}

		if (target.equals(vertex)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the opposite vertex in this edge.
	 * <p>
	 * 当这个方法调用参数中的vertex，如果不是这条边上的一个vertex，则返回null；
	 * 
	 * @param vertex
	 *            vertex opposite to the one to be returned.
	 * 
	 * @return the opposite vertex.
	 */
    public Vertex oppositeVertex(Vertex vertex) {
        // For a self-loop, source equals the argument, so the target is returned and it equals the
        // argument too.
        if (source.equals(vertex)) {
            return target;
        }
		if (target.equals(vertex)) {
			return source;
		}
		return null;
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof Edge)) {
			return false;
		}

		Edge edge = (Edge) obj;

		// Equality uses only source and target; weight, kind, condition and userData are ignored.
		if (!source.equals(edge.source)) {
			return false;
		}

		if (!target.equals(edge.target)) {
			return false;
		}

		return true;
	}

	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		// Ordered hash: with ids "a" (97) and "b" (98), a→b gives 29*97+98 = 2911, while b→a gives
		// 29*98+97 = 2939.
		int hash = 29 * source.hashCode();
		hash += target.hashCode();
		return hash;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		// Prints vertex ids, not Vertex.toString.
		return "(" + source.getId() + "," + target.getId() + ":" + userData + ")";
	}
}
