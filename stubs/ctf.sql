-- Stand-in for the CTF and portal databases (Oracle on the user's side), for H2 in Oracle mode:
-- what JCtrlF's SQL names. Open with jdbc:h2:mem:ctf;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/ctf.sql'
CREATE SCHEMA IF NOT EXISTS CTF_OWNER;
CREATE SEQUENCE IF NOT EXISTS CTF_OWNER.SEQ_GVT_LOGMONITORACAO;
CREATE TABLE IF NOT EXISTS CTF_OWNER.GVT_LOGMONITORACAO (
  LOG_ESPECIFICO CLOB,
  IDLOGMONITORACAO NUMBER(18) PRIMARY KEY,
  COD_CIDADE NUMBER(10),
  DT_LOG DATE,
  NOME_SISTEMA VARCHAR2(100),
  COD_SUBSISTEMA VARCHAR2(100),
  ROWID_ORIGEM NUMBER(18),
  NOME_ARQUIVO VARCHAR2(255)
);
-- XMLType refuses text that is not well-formed XML.
CREATE ALIAS IF NOT EXISTS XMLTYPE AS 'String xmlType(String xml) throws Exception {
  javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
  return xml;
}';
CREATE TABLE IF NOT EXISTS pt_itat_ctrlf (
  row_id NUMBER(18) PRIMARY KEY,
  status VARCHAR2(30),
  row_id_objeto VARCHAR2(100),
  created DATE
);
