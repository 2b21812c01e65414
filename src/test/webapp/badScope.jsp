<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx" scope="nowhere"/>
