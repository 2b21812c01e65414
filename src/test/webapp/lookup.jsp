<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"/>
<jndi:lookup contextId="ctx" name="java:comp/env/${param.name}" id="g"/>
g=<%= g %>
