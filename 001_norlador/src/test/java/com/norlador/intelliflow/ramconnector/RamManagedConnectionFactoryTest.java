/*
 * Builds the connector's managed connection factory by hand, with the JMS cache handler class and
 * a data source name. It then drives the factory through the standard CCI interfaces: get a
 * connection, create an interaction and execute RamInteractionSpec commands carrying RamRecord
 * payloads. INSERT adds items, QUERY returns what the handler holds and INIT replaces that
 * content.
 */
package com.norlador.intelliflow.ramconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.Interaction;

import org.junit.Test;

import com.norlador.intelliflow.ram.RamInteractionSpec;
import com.norlador.intelliflow.ram.RamRecord;

/**
 * The CCI connector used as a library, without a container: INSERT and QUERY through a
 * RamConnection reach the configured handler.
 */
public class RamManagedConnectionFactoryTest {

	@Test
	public void insertedItemsAreQueriedThroughTheConnection() throws Exception {
		RamManagedConnectionFactory mcf = new RamManagedConnectionFactory();
		mcf.setRamHandlerClassName("com.norlador.intelliflow.server.flowengine.cache.JMSCacheRamHandler");
		mcf.setDataSourceName("JMSCACHE");
		// The no-argument createConnectionFactory is the JCA non-managed path, so no application
		// server or connection manager is involved.
		ConnectionFactory factory = (ConnectionFactory) mcf.createConnectionFactory();

		Connection connection = factory.getConnection();
		Interaction interaction = connection.createInteraction();
		// INSERT produces no output record, hence the null.
		assertNull(interaction.execute(new RamInteractionSpec(RamInteractionSpec.COMMAND_INSERT),
				new RamRecord(new ArrayList(Arrays.asList("event1", "event2")))));
		RamRecord result = (RamRecord) interaction.execute(new RamInteractionSpec(RamInteractionSpec.COMMAND_QUERY),
				new RamRecord());
		// A query with an empty input record returns both inserted items in insertion order.
		assertEquals(Arrays.asList("event1", "event2"), result.getValue());

		// INIT replaces what the handler holds.
		interaction.execute(new RamInteractionSpec(RamInteractionSpec.COMMAND_INIT),
				new RamRecord(new ArrayList(Arrays.asList("event3"))));
		List held = (List) ((RamRecord) interaction.execute(new RamInteractionSpec(RamInteractionSpec.COMMAND_QUERY),
				new RamRecord())).getValue();
		assertEquals(Arrays.asList("event3"), held);
		// The interaction is closed before its connection, in reverse order of creation.
		interaction.close();
		connection.close();
	}
}
