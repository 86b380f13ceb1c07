package com.selsafen.util.dbpool;

import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Category;

public class ApacheDBCPConnectionManager
{
    private DataSource _ds = null;
    private PoolableConnectionFactory _poolableConnectionFactory = null;
    private  Category logger = null;

    public ApacheDBCPConnectionManager(
        String connectURI,
        String userName,
        String password,
        int minIdle,
        int maxSize,
        String validationQuery, boolean tryCLOB)
    {
    	logger = Category.getInstance(getClass().getPackage().getName());
    	
		this._ds =
			createDataSource(
				connectURI,
				userName,
				password,
				minIdle,
				maxSize,
				validationQuery, tryCLOB);
    }

    public DataSource getDataSource()
    {
        return this._ds;
    }

	/**
	 * Logs at debug level only, so nothing appears unless debug is enabled for this package.
	 */
	public void logDriverStats() throws Exception
	{
		ObjectPool connectionPool = _poolableConnectionFactory.getPool();
		logger.debug("NumActive: " + connectionPool.getNumActive());
		logger.debug("NumIdle: " + connectionPool.getNumIdle());
	}

    private DataSource createDataSource(
        String connectURI,
        String userName,
        String password,
        int minIdle,
        int maxSize,
        String validationQuery, boolean tryCLOB)
    {

        //
        // Create the GenericObjectPool instance and set its properties
        //
        GenericObjectPool connectionPool =
			new GenericObjectPool(null);
        connectionPool.setMinIdle(minIdle);
        connectionPool.setMaxActive(
            maxSize);
        // Idle, borrowed and returned connections are all checked with validationQuery.
        connectionPool.setTestWhileIdle(true);
        connectionPool.setTestOnReturn(true);
        connectionPool.setTestOnBorrow(true);
        //
        // Next, we create a ConnectionFactory instance
        // The JDBCDriver will use a DriverManager to create a new Connection.
        //

		Properties props = new Properties();
		props.put("user", userName);
		props.put("password", password);
		// Oracle driver property that lets large strings bound with setString be sent as CLOBs.
		if (tryCLOB) props.put("SetBigStringTryClob", "true");
	
        ConnectionFactory connectionFactory =
            new DriverManagerConnectionFactory(
				connectURI, props);
        //
        // Finally, we create a PoolableConnection-Factory that instantiates our GenericObjectPool
        // with Connections based off our ConnectionFactory.  This also takes a String validationQuery
        // which is what the pool will test our connections against to make sure they aren't stale.
        //
        this._poolableConnectionFactory =
            new PoolableConnectionFactory(
                connectionFactory,
                connectionPool,
                null,
                validationQuery,
                false,
                true);

        //
        // Now we'll need a DataSource that is pooling to vend connections from the GenericObjectPool instance
        //
        PoolingDataSource dataSource = new PoolingDataSource(connectionPool);
        return dataSource;
    }
}
