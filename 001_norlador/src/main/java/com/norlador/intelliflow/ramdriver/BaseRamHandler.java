package com.norlador.intelliflow.ramdriver;

import java.util.List;
import java.util.Map;

import javax.transaction.Transaction;

/**
 * A handler is bound to one data source name and one transaction between borrow and release. The
 * pool and RamHandlerManager both key on these two fields.
 */
public abstract class BaseRamHandler implements RamHandler{
	protected Transaction tx;
	protected String dataSourceName;

	public BaseRamHandler() {
		super();
	}

	public BaseRamHandler(String dataSourceName, Transaction tx) {
		super();
		this.dataSourceName = dataSourceName;
		this.tx = tx;		
	}
	
	public void init(String dataSourceName, Transaction tx) {
		this.dataSourceName = dataSourceName;
		this.tx = tx;		
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	
	public void setTransaction(Transaction tx) {
		this.tx = tx;
	}

	public Transaction getTx() {
		return tx;
	}

	public String getDataSourceName() {
		return this.dataSourceName;
	}

	/**
	 * Order matters. Cached data is cleared first. Unregistering then needs tx still set, because
	 * the manager keys on it. tx is nulled only after that, so the pooled handler carries no
	 * transaction into its next borrow.
	 */
	public void release() {
		clearCachedData();
		RamHandlerManager.unregister(dataSourceName, tx);
		tx = null;
		RamHandlerPool.addToPool(dataSourceName, this);
	}
	
    /**
     * ramdriver 定义的与 RamHandler 对象进行交互的方法
     */
	public abstract boolean checkAccess(String user, String password);
	//用来传递连接参数，参数内容由底层 RamHandler 指定
	public abstract void setProperties(Map parameters);
	//用于实现底层RamHandler 缓存数据到永久数据源的方法     
	public abstract void write();
	
    /**
     * 操作 RAM 数据的方法
     */
    //查询指定条件下的 RAM 数据，条件由底层 RamHandler 决定
	public abstract Object queryData(List parameters);
	//删除RAM 中的数据，条件参数由底层 RamHandler 决定
	public abstract void deleteData(List parameters);
	//修改 RAM 中的数据，条件参数由底层 RamHandler 决定
	public abstract void updateData(List parameters);
	//向 RAM 中插入数据，由底层 RamHandler 决定如何在参数中提取数据
	public abstract void insertData(List parameters);
	
    /**
     * 清理底层 RamHandler 的近期缓存数据
     * 此方法用来确保对底层 RamHandler 缓存数据的读写操作是在一个特定的事务中进行
     */
	public abstract void clearCachedData();
}
