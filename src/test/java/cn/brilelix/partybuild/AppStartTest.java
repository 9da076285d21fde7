/*
 * Checks that the host-run app object is App, that Fresco is initialized, and that Realm works: a
 * user written through one UserServer is read back through a new one.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.brilelix.partybuild.application.App;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(HostRunner.class)
public class AppStartTest {

    @Test
    public void appStartsItsSdksAndTheLocalStore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(Fresco.hasBeenInitialized());
        // Realm is set up by App: a user written through UserServer is read back.
        User user = new User();
        user.setPersonName("张三");
        UserServer server = new UserServer();
        // The write goes through the first UserServer, whose realm is closed at the end.
        server.copyToRealmOrUpdate(user, null);
        assertEquals("张三", new UserServer().queryUserFromRealm().getPersonName());
        server.closeRealm();
    }
}
