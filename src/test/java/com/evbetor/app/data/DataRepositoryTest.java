/*
 * Checks DataRepository's login against the server AppTest points at. A successful login must
 * still be seen by the repository from() returns for the same application, and must end with
 * logout. A refused login must surface the server's message as an UnknowException and leave nobody
 * logged in. An address nothing answers on must give a NetworkException. The last test changes the
 * shared AppConfig.BASE_URL and always restores it in finally, so tests that run later still reach
 * the working server.
 */
package com.evbetor.app.data;

import android.content.Context;
import android.content.ContextWrapper;

import com.evbetor.app.AppTest;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.exception.NetworkException;
import com.evbetor.app.exception.UnknowException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataRepositoryTest extends AppTest {

    @Test
    public void loginIsStoredUntilLogout() {
        User user = repository.login(MOBILE, PASSWORD).toBlocking().single();
        assertEquals(MOBILE, user.mobile);
        // restarted is whatever from() returns for the same application; isLoggedIn, getUser and
        // userInfo must all agree with the id that the login returned.
        DataRepository restarted = DataRepository.from(RuntimeEnvironment.getApplication());
        assertTrue(restarted.isLoggedIn());
        assertEquals(user.id, restarted.getUser().id);
        assertEquals(user.id, restarted.userInfo().toBlocking().single().id);

        restarted.logout();
        assertFalse(restarted.isLoggedIn());
        assertNull(restarted.getUser());
    }

    @Test
    public void refusedLoginCarriesTheServersMessage() {
        TestSubscriber<User> subscriber = new TestSubscriber<>();
        repository.login(MOBILE, "wrong").subscribe(subscriber);
        subscriber.assertError(UnknowException.class);
        // The error's message must be the server's own text, passed through unchanged rather than
        // replaced with a generic one.
        assertEquals("手机号或密码错误", subscriber.getOnErrorEvents().get(0).getMessage());
        assertFalse(repository.isLoggedIn());
    }

    @Test
    public void unreachableServerIsANetworkException() {
        String address = AppConfig.BASE_URL;
        // The login below has to fail on the connection itself, which the client must report as a
        // NetworkException.
        AppConfig.BASE_URL = "http://localhost:1/";
        try {
            // Another application context makes from() build a repository for the new address.
            DataRepository unreachable = DataRepository.from(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public Context getApplicationContext() {
                    return this;
                }
            });
            TestSubscriber<User> subscriber = new TestSubscriber<>();
            unreachable.login(MOBILE, PASSWORD).subscribe(subscriber);
            subscriber.assertError(NetworkException.class);
        } finally {
            AppConfig.BASE_URL = address;
        }
    }
}
