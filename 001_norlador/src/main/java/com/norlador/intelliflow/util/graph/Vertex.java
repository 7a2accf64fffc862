package com.norlador.intelliflow.util.graph;

import java.io.Serializable;

/**
 * 图(Graph)中顶点对象
 * 
 *
 */
public class Vertex implements Serializable {
    private static final long serialVersionUID = 8509739496844482170L;
    /**
     * 标识ID, 它唯一表示一个Vertex
     * <p>
     * 比如：在流程图中，对于类型为活动的节点，它的明显意义就是这个活动的活动ID
     */
    private String id = "";
    
    /**
     * 表示顶点的种类，明确指示出这个顶点所表示的是什么，比如：
     * <li>是活动节点？</li>
     * <li>是开始节点？</li>
     * <li>是结束节点？</li>
     */
    private int kind = 0;
    
    /**
     * 顶点的权重，这是在某些计算中有用的值；
     * 比如在计关键路径算法中
     */
    private int weight = 0;
    
    /**
     * 是否含有环（比如退回处理），主要用于对于流向处理的路由选择中
     * 选用
     */
    private boolean selfCycle;
    
    /**
     * 对于顶点已有的数据域，以及顶点在图中邻接的那些顶点这些固有信息之外，
     * 我们可能了防止向Vertex类添加某些数据，我们使用这个对象来完成；
     * 任何此后可能用到的Vertex中的数据域，都可以使用此字段来进行暂存；
     */
    private Object userData = null;
       
    /**
     * kind stays 0 and weight stays 0 unless set later.
     */
    public Vertex(String vertexId) {
    	this.id = vertexId;
    }
    
    /**
     * 构建vertexId为vertexId, 节点类型为vertexKind的顶点
     * @param vertexId
     * @param vertexKind
     */
    public Vertex(String vertexId, int vertexKind) {
    	this.id = vertexId;
    	this.kind = vertexKind;
    }

    /**
     * @return 返回该顶点的ID，这必须是唯一的，其为了在java语言中
     * 标识在java Collection中的Vertex对象；
     */
    public String getId() {
        return id;
    }

    /**
     * 给Vertex设置唯一的ID
     * 
     * @param id 顶点的ID
     */
    public void setId(String id){
        // The hash code is the id's hash. Changing the id of a vertex held in a HashSet, such as
        // Graph's vertices, makes lookups miss it.
        this.id = id;
    }

    /**
     * 获得这个顶点的种类，这个标记通常由一些算法来修改；
     * @return 返回顶点的类型，参见{@link #kind}
     */
    public int getKind(){
    	return kind;
    }
          
	/**
     * 设置顶点的种类
	 * @param vertexKind 顶点的种类，参见{@link #kind}
	 */
    public void setKind(int vertexKind){
    	this.kind = vertexKind;
    }
    
    /**
     * @return 返回顶点的权重，参见{@link #weight}
     */
    public int getWeight() {
        return weight;
    }

    /**
     * 设置顶点的权重，参见{@link #weight}
     * @param weight 顶点的权重
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
    
    /**
     * @return 返回顶点是否包括环
     */
    public boolean getSelfCycle(){
    	return selfCycle;
    }
          
    /**
     * 设置顶点是否包含环
     * @param selfCycle 是否有环
     */
    public void setSelfCycle(boolean selfCycle){
    	this.selfCycle = selfCycle;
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
    
    /** 对比两个Vertex是否相等 */
    public boolean equals(Object o) {
        if (this == o) return true;
            if (!(o instanceof Vertex))
                return false;

            Vertex v1 = (Vertex)o;
            // Equality uses only the id; kind, weight, selfCycle and userData are ignored.
            if (!this.id.equals(v1.id))
                return false;

            return true;
    }

    /** 计算Vertex的哈希码 */
    public int hashCode() {
        // Must stay consistent with equals, which compares only the id.
        return this.id.hashCode();
    }
    
    public String toString() {
        return id + "(" + userData + ")";
    }
}
