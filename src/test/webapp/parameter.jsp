<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"><jndi:parameter name="java.naming.factory.initial" value="${param.factory}"/></jndi:context>
<jndi:lookup contextId="ctx" name="java:comp/env/greeting" id="g"/>
g=<%= g %>
