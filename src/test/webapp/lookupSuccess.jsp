<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"/>
<jndi:lookupSuccess contextId="ctx" name="java:comp/env/count" id="c">found ${c}</jndi:lookupSuccess>
<jndi:lookupSuccess contextId="ctx" name="java:comp/env/missing" id="m">found missing</jndi:lookupSuccess>
