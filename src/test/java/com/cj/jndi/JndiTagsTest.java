package com.cj.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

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
        tomcat.setPort(0);
        tomcat.getConnector();
        tomcat.enableNaming();
        tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** The page's text, also when it failed; status is the expected HTTP status. */
    private static String fetch(String path, int status) throws Exception {
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        assertEquals(path, status, connection.getResponseCode());
        InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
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
    }

    @Test
    public void parameterChoosesTheContextFactory() throws Exception {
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
        page = fetch("/lookup.jsp?name=nothing", 200);
        assertTrue(page, page.contains("g=null"));
    }
}
