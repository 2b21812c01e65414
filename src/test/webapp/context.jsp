<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx" scope="Request">dropped</jndi:context>
context=<%= ctx instanceof javax.naming.Context %> request=<%= request.getAttribute("ctx") == ctx %>
