<%@ taglib uri="http://cj.com/jndi" prefix="jndi" %>
<jndi:context id="ctx"><jndi:parameter name="java.naming.factory.initial" value="com.cj.jndi.JndiTagsTest$ListingFactory"/></jndi:context>
<jndi:forEachBinding contextId="ctx">[<%= currentName %>]</jndi:forEachBinding>
<jndi:forEachBinding contextId="ctx"><% if (currentName != null) throw new IllegalStateException("body failed"); %></jndi:forEachBinding>
