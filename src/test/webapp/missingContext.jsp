<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:forEachBinding contextId="nothing">x</jndi:forEachBinding>
