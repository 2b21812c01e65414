<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"/>
<jndi:lookupFailure contextId="ctx" name="java:comp/env/count" id="c">failed count</jndi:lookupFailure>
<jndi:lookupFailure contextId="ctx" name="java:comp/env/missing" id="m">failed missing</jndi:lookupFailure>
