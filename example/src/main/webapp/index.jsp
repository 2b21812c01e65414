<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<html>
<head><title>JNDI tag library</title></head>
<body>
<h1>JNDI tag library</h1>

<jndi:context id="ctx">
    <jndi:parameter name="java.naming.factory.initial" value="org.eclipse.jetty.jndi.InitialContextFactory"/>
</jndi:context>
<jndi:lookup contextId="ctx" name="java:comp/env/greeting" id="greeting"/>
<p>lookup greeting: <%= greeting %></p>

<jndi:lookupSuccess contextId="ctx" name="java:comp/env/maxUsers" id="maxUsers">
<p>lookupSuccess maxUsers: ${maxUsers}</p>
</jndi:lookupSuccess>

<jndi:lookupFailure contextId="ctx" name="java:comp/env/notBound" id="notBound">
<p>lookupFailure: java:comp/env/notBound is not bound</p>
</jndi:lookupFailure>

<jndi:lookup contextId="ctx" name="java:comp/env" id="env"/>
<h2>forEachBinding over java:comp/env</h2>
<table border="1">
<tr><th>name</th><th>class</th><th>object</th></tr>
<jndi:forEachBinding contextId="env">
<tr><td><%= currentName %></td><td><%= currentClass %></td><td><%= currentObject %></td></tr>
</jndi:forEachBinding>
</table>
</body>
</html>
