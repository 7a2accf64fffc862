/*
 * Holds one entry of the cluster server table: the server's identifier, network address, HTTP
 * port, whether it uses an encrypted connection, a local-machine marker and a remark. Equality and
 * hashing depend only on serverId. Entries for one server with different addresses or ports are
 * therefore treated as the same object.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 对集群服务器信息表进行映射的值对象
 */
public class DistributedServerVO implements Serializable
{
    private static final long serialVersionUID = -6726057001024978905L;

    private String serverId;           //集群引擎服务器标识
    private boolean isHTTPS;            //是否使用加密连接
    private String netAddress;         //服务器网络地址
    private int httpPort;              //HTTP通信端口
    /**
     * isLocal is an int, not a boolean, and defaults to 0 when unset. Its getter is getIsLocal,
     * while the boolean isHTTPS uses isIsHTTPS.
     */
    private int isLocal;              //是否为本机
    private String remark;             //备注

    public String getServerId()
    {
        return serverId;
    }

    public boolean isIsHTTPS()
    {
        return isHTTPS;
    }

    public String getNetAddress()
    {
        return netAddress;
    }

    public int getHttpPort()
    {
        return httpPort;
    }

    public int getIsLocal()
    {
        return isLocal;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public void setIsHTTPS(boolean isHTTPS)
    {
        this.isHTTPS = isHTTPS;
    }

    public void setNetAddress(String netAddress)
    {
        this.netAddress = netAddress;
    }

    public void setHttpPort(int httpPort)
    {
        this.httpPort = httpPort;
    }

    public void setIsLocal(int isLocal)
    {
        this.isLocal = isLocal;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }


    /**
     * 判断两个对象(判断标准为根据重要业务主键)是否一样
     */
    @Override
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }

        if(o instanceof DistributedServerVO)
        {
            DistributedServerVO ds = (DistributedServerVO)o;

            // Only serverId is compared; two entries whose serverId is null are equal.
            return new EqualsBuilder()
                    .append(this.getServerId(), ds.getServerId()).isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取该对象的哈希码(根据服务器标识)
     */
    @Override
    public int hashCode()
    {
        // Hashes the same single field that equals compares, so equal entries hash equally; a null
        // serverId gives 629.
        return new HashCodeBuilder()
                .append(this.getServerId()).toHashCode();
    }

    @Override
    public String toString() {
        // Prints all six instance fields.
        return "DistributedServerVO{" +
                "serverId='" + serverId + '\'' +
                ", isHTTPS=" + isHTTPS +
                ", netAddress='" + netAddress + '\'' +
                ", httpPort=" + httpPort +
                ", isLocal=" + isLocal +
                ", remark='" + remark + '\'' +
                '}';
    }
}
