/*
 * Starts one embedded Tomcat for the whole class, with naming enabled and a free port. Each test
 * fetches a JSP over HTTP and checks its status and text. fetch reads the port back from the
 * connector, so every test depends on start having run first. ListingFactory is a proxy-based
 * context factory. Its static counter records each close on its listings, and the forEachBinding
 * test resets and reads that counter.
 */
package com.cj.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Scanner;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.spi.InitialContextFactory;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each tag in an embedded Tomcat, on the pages and env-entries of src/test/webapp. Tomcat
 * finds META-INF/jndi.tld in target/classes.
 */
public class JndiTagsTest {
    private static Tomcat tomcat;

    @BeforeClass
    public static void start() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        // With port 0 the operating system picks a free port, and fetch reads the actual port back
        // from the connector.
        tomcat.setPort(0);
        // getConnector creates the default HTTP connector. Without it the server would not accept
        // the test requests.
        tomcat.getConnector();
        // Naming is enabled before start so that the webapp's env-entries are bound and the pages
        // can look them up.
        tomcat.enableNaming();
        tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** Makes contexts that list one binding and counts the listings that are closed. */
    public static class ListingFactory implements InitialContextFactory {
        /**
         * The counter is static, so closes on every listing from every created context add to one
         * count. The test sets it to 0 before counting.
         */
        static int closed;

        public Context getInitialContext(Hashtable<?, ?> environment) {
            // The handler returns null for every Context method except listBindings, which returns
            // a fresh one-binding listing on each call.
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {Context.class}, (proxy, method, args) ->
                            method.getName().equals("listBindings") ? listing() : null);
        }

        private Object listing() {
            // Each listing captures its own iterator, so every listBindings call starts again at
            // its single binding "one".
            Iterator<Binding> bindings = Collections.singletonList(new Binding("one", "1")).iterator();
            return Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {NamingEnumeration.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "hasMore": return bindings.hasNext();
                            case "next": return bindings.next();
                            // After counting, close falls through to return null, which suits its
                            // void return type.
                            case "close": closed++;
                        }
                        return null;
                    });
        }
    }

    /** The page's text, also when it failed; status is the expected HTTP status. */
    private static String fetch(String path, int status) throws Exception {
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The path serves as the assertion message, so a failure names the page.
        assertEquals(path, status, connection.getResponseCode());
        // HttpURLConnection throws on getInputStream for error statuses, so for any status other
        // than 200 the error stream is read instead.
        InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next returns the whole body.
            // An empty body gives "" instead of throwing.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void contextIsStoredInTheNamedScopeAndDropsItsBody() throws Exception {
        String page = fetch("/context.jsp", 200);
        assertTrue(page, page.contains("context=true request=true"));
        assertFalse(page, page.contains("dropped"));
    }

    @Test
    public void lookupStoresTheBoundValue() throws Exception {
        String page = fetch("/lookup.jsp?name=greeting", 200);
        assertTrue(page, page.contains("g=Hello"));
    }

    @Test
    public void lookupSuccessShowsItsBodyOnlyWhenFound() throws Exception {
        String page = fetch("/lookupSuccess.jsp", 200);
        assertTrue(page, page.contains("found 42"));
        assertFalse(page, page.contains("found missing"));
    }

    @Test
    public void lookupFailureShowsItsBodyOnlyWhenNotFound() throws Exception {
        String page = fetch("/lookupFailure.jsp", 200);
        assertTrue(page, page.contains("failed missing"));
        assertFalse(page, page.contains("failed count"));
    }

    @Test
    public void forEachBindingShowsEveryBinding() throws Exception {
        String page = fetch("/forEachBinding.jsp", 200);
        assertTrue(page, page.contains("[greeting|java.lang.String|Hello]"));
        assertTrue(page, page.contains("[count|java.lang.Integer|42]"));
        // The listing is closed after the last pass and when the body throws.
        ListingFactory.closed = 0;
        fetch("/forEachBindingCloses.jsp", 500);
        assertEquals(2, ListingFactory.closed);
    }

    @Test
    public void parameterChoosesTheContextFactory() throws Exception {
        // A factory class name that does not exist must give a 500 with the context-creation
        // message. Tomcat's own factory must still give g=Hello.
        String page = fetch("/parameter.jsp?factory=no.such.Factory", 500);
        assertTrue(page, page.contains("Could not create context"));
        page = fetch("/parameter.jsp?factory=org.apache.naming.java.javaURLContextFactory", 200);
        assertTrue(page, page.contains("g=Hello"));
    }

    @Test
    public void errorPaths() throws Exception {
        String page = fetch("/badScope.jsp", 500);
        assertTrue(page, page.contains("Invalid scope NOWHERE for Context tag"));
        page = fetch("/missingContext.jsp", 500);
        assertTrue(page, page.contains("Invalid context name nothing in forEachBinding tag"));
        // An unbound name is not a page error. The page still returns 200, and the stored value
        // prints as null.
        page = fetch("/lookup.jsp?name=nothing", 200);
        assertTrue(page, page.contains("g=null"));
    }
}
