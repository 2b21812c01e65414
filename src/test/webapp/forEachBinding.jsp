<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"/>
<jndi:lookup contextId="ctx" name="java:comp/env" id="env"/>
<jndi:forEachBinding contextId="env">[<%= currentName %>|<%= currentClass %>|<%= currentObject %>]</jndi:forEachBinding>
