/*
 * Checks Publisher against an embedded, non-persistent ActiveMQ broker named in
 * config/jms.properties: text messages reach the configured topic in order, and after endSession a
 * publish answers false.
 */
package com.selsafen.util.jms;

import static org.junit.Assert.*;

import com.selsafen.util.log4j.Logger;

import java.io.File;
import java.io.FileWriter;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Test;

public class PublisherTest {
	/**
	 * The path is relative to the working directory; the file is written before
	 * Publisher.getInstance and removed with its folder after the test.
	 */
	private final File config = new File("config/jms.properties");

	@After
	public void apaga() {
		config.delete();
		config.getParentFile().delete();
	}

	@Test
	public void publishesToTheConfiguredTopicUntilTheSessionEnds() throws Exception {
		Logger.init("teste");
		config.getParentFile().mkdirs();
		FileWriter out = new FileWriter(config);
		out.write("INITIAL_CONTEXT_FACTORY=org.apache.activemq.jndi.ActiveMQInitialContextFactory\n"
				+ "PROVIDER_URL=vm://jms?broker.persistent=false&broker.useJmx=false\n"
				+ "SECURITY_PRINCIPAL=batch\nSECURITY_CREDENTIALS=segredo\n"
				+ "TOPIC_CONNECTION_FACTORY=TopicConnectionFactory\nTOPIC_PUBLISHER=dynamicTopics/avisos\n");
		out.close();

		Publisher publisher = Publisher.getInstance();
		// create=false only joins a broker named jms that is already running, so this connection
		// relies on getInstance having started it.
		Connection conn = new ActiveMQConnectionFactory("vm://jms?create=false").createConnection();
		conn.start();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The subscriber is made before publishing because a non-durable topic subscriber receives
		// only messages sent after it subscribed.
		MessageConsumer consumer = session.createConsumer(session.createTopic("avisos"));

		for (String texto : new String[] { "primeira", "segunda" }) {
			TextMessage message = publisher.getTextMessage();
			message.setText(texto);
			assertTrue(publisher.publishTextMessage(message));
		}
		assertEquals("primeira", ((TextMessage) consumer.receive(5000)).getText());
		assertEquals("segunda", ((TextMessage) consumer.receive(5000)).getText());

		TextMessage depois = publisher.getTextMessage();
		publisher.endSession();
		// The message was created before endSession; publishing it afterwards must give false
		// rather than throw.
		assertFalse(publisher.publishTextMessage(depois));
		conn.close();
	}
}
