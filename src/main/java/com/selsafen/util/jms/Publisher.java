/*
 * Publishes JMS text messages to one topic through a lazily created single instance. The private
 * constructor reads config/jms.properties, builds a JNDI context from it, looks up the connection
 * factory and the topic, then opens a non-transacted, auto-acknowledge session and a publisher on
 * it. Any setup failure logs and ends the process with exit code -1. Callers get the instance,
 * take a message from getTextMessage, fill it, pass it to publishTextMessage, and finally call
 * endSession; endSession leaves the instance set, so getInstance keeps returning the same object
 * afterwards.
 */
package com.selsafen.util.jms;

import com.selsafen.util.log4j.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Publisher {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static Publisher instance = null;

	private TopicConnectionFactory topicConnectionFactory = null;

	private TopicConnection topicConnection = null;

	private Topic topic = null;

	private TopicSession topicSession = null;

	private TopicPublisher topicPublisher = null;

	/**
	 * Construtor do Singleton para o publicador de mensagens JMS.
	 * 
	 */
	private Publisher() {
		// -------------------------------------------------------------------------------------------------
		// Variaveis utilizadas para configuracao de contexto
		// -------------------------------------------------------------------------------------------------
		Context ctx = null;
		Hashtable ht = new Hashtable();

		try {
			// Registro na JNDI

			Properties buildProp = new Properties();

			// The path is relative to the working directory.
			buildProp.load(new FileInputStream("config/jms.properties"));

			// Each JNDI setting comes from the key of the same name in jms.properties; a missing
			// key makes getProperty return null, and Hashtable.put rejects null values with a
			// NullPointerException.
			ht.put(Context.INITIAL_CONTEXT_FACTORY, buildProp
					.getProperty("INITIAL_CONTEXT_FACTORY"));
			ht.put(Context.PROVIDER_URL, buildProp.getProperty("PROVIDER_URL"));
			ht.put(Context.SECURITY_PRINCIPAL, buildProp
					.getProperty("SECURITY_PRINCIPAL"));
			ht.put(Context.SECURITY_CREDENTIALS, buildProp
					.getProperty("SECURITY_CREDENTIALS"));

			ctx = new InitialContext(ht);

			// The JNDI names to look up are themselves read from the keys TOPIC_CONNECTION_FACTORY
			// and TOPIC_PUBLISHER.
			topicConnectionFactory = (TopicConnectionFactory) ctx
					.lookup(buildProp.getProperty("TOPIC_CONNECTION_FACTORY"));
			topic = (Topic) ctx.lookup(buildProp.getProperty("TOPIC_PUBLISHER"));

			topicConnection = topicConnectionFactory.createTopicConnection();

			// Session para publicador
			topicSession = topicConnection.createTopicSession(false,
					Session.AUTO_ACKNOWLEDGE);

			// Estabelecendo o publisher
			topicPublisher = topicSession.createPublisher(topic);
		} catch (NamingException e) {
			Logger.error("As configuracoes de JNDI estao incorretas. Veja o arquivo jms.properties", e);
			System.exit(-1);
		} catch (FileNotFoundException e) {
			Logger.error("O arquivo jms.properties nao foi encontrado", e);
			System.exit(-1);
		} catch (IOException e) {
			Logger.error("Nao foi possível ler o arquivo jms.properties", e);
			System.exit(-1);
		} catch (JMSException e) {
			Logger.error("Ocorreu um erro estabelecendo conexao com o servidor JMS.", e);
			System.exit(-1);
		} finally {
			try {
				// Releases the JNDI context once the lookups are done; a failure while closing it
				// also ends the process.
				ctx.close();
			} catch (Exception e) {
				Logger.error("Erro fechando o contexto JNDI.", e);
				System.exit(-1);
			}
		}
	}

	/**
	 * Retorna a instancia de um objeto do tipo Publisher
	 * 
	 * @return instancia
	 */
	public static Publisher getInstance() {
		// The first call pays for reading the file and connecting to the JMS server.
		if (instance == null)
			instance = new Publisher();

		return instance;
	}

	/**
	 * Retorna um novo objeto para envio de mensagem de texto.
	 * 
	 * @return objeto para mensagem.
	 */
	public TextMessage getTextMessage() {
		TextMessage retorno = null;
		try {
			// Stays null when the session cannot create the message, so callers must check before
			// filling it in.
			retorno = topicSession.createTextMessage();
		} catch (JMSException e) {
			Logger.error("Erro publicando mensagem JMS.", e);
		}

		return retorno;
	}

	/**
	 * Publica mensagem do tipo Text.
	 * 
	 * @param message
	 *            mensagem
	 * @return verdadeiro caso tenha sido publicada.
	 */
	public boolean publishTextMessage(TextMessage message) {
		boolean retorno = false;

		try {
			// A failed publish is logged and reported as false instead of being thrown.
			topicPublisher.publish(message);
			retorno = true;
		} catch (JMSException e) {
			Logger.error("Erro publicando mensagem JMS.", e);
		}

		return retorno;
	}

	/**
	 * Termina a sessão do JMS
	 * 
	 */
	public void endSession() {
		try {
			// Under JMS, closing the connection also closes the session and publisher created from
			// it.
			topicConnection.close();
		} catch (JMSException e) {
			Logger.error("Ocorreu um erro fechando a conexao com o servidor JMS.", e);
			System.exit(-1);
		}
	}
}
