/*
 * Checks that the application's address lookup finishes on the main looper: getIpAddress answers
 * "0" until a result is delivered, and a call made while the value is "0" starts a lookup whose
 * answer arrives at the next idle.
 */
package com.FenteTec.Pokemon.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.FenteTec.Pokemon.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends AppTest {

    @Test
    public void theAddressLookupAnswersOnTheMainLooperInsteadOfHoldingIt() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The lookup that onCreate started ends first.
        String address = app.getIpAddress();
        // Polls at most 200 times 50 ms, about 10 s, since the lookup started by onCreate
        // completes outside the test's control and only its answer is posted to the main looper.
        for (int i = 0; i < 200 && address.equals("0"); i++) {
            Thread.sleep(50);
            idle();
            address = app.getIpAddress();
        }
        assertNotEquals("0", address);

        app.ipAddress = "0";
        assertEquals("0", app.getIpAddress());
        idle();
        assertEquals(address, app.getIpAddress());
    }
}
