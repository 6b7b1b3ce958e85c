/*
 * Checks geturl.makeHttpRequestpost against the local web service: a param with a null value is
 * sent as an empty field, and once the service has stopped the same request throws IOException.
 */
package com.raldera.parentalcontrolapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class GeturlTest {
    String url = RuntimeEnvironment.getApplication().getString(R.string.url);
    List<param> params = Arrays.asList(new param("action", "update_child"), new param("id", "12"), new param("name", null));

    @Test
    public void aNullValueGoesAsAnEmptyFieldAndAFailedConnectionThrows() throws Exception {
        WebService service = TestSupport.startService();
        try {
            // The reply's first data row has the value valid, which the test expects when the name
            // field arrived empty.
            assertEquals("valid", new geturl().makeHttpRequestpost(url, params).getJSONArray("data").getJSONObject(0).getString("value"));
        } finally {
            service.stop();
        }
        // After stop nothing listens on the port, so the call throws instead of returning a reply.
        try {
            new geturl().makeHttpRequestpost(url, params);
            fail("no server, no reply");
        } catch (IOException expected) {
        }
    }
}
