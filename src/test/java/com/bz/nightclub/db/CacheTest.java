/*
 * Robolectric tests of CacheUser and CacheBase on the app's context after Statics.reset. The first
 * test walks one user through login states 1, 0 and 2. It shows which CacheUser getter returns the
 * user in each state and that saves update a row by user_id. The second test shows that a saved
 * city list replaces the previous one and that the member's city is set by name.
 */
package com.bz.nightclub.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bz.nightclub.entity.City;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.support.Statics;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	private Context context;

	@Before
	public void setUp() {
		// Statics.reset runs before every test so that each starts from the same state.
		Statics.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void savedUserIsReadBackAsTheLoggedInUserUntilLoggedOut() {
		User user = new User();
		user.setUser_id(1001);
		user.setUser_phonenumber("13800000000");
		user.setNickname("小夜");
		user.setLogin_state(1);
		CacheUser.setUser(context, user);

		// A second save of the same user_id updates the row instead of adding one.
		user.setNickname("夜猫子");
		CacheUser.setUser(context, user);
		// The rows are read straight from SqliteDBOper, so a duplicate row would be counted even
		// if CacheUser only ever returned one.
		List<User> rows = SqliteDBOper.create(context, false).findAllByWhere(User.class, "user_id=1001");
		assertEquals(1, rows.size());
		assertEquals("夜猫子", rows.get(0).getNickname());
		assertEquals(1001, CacheUser.getUser_id(context));

		user.setLogin_state(0);
		CacheUser.setUser(context, user);
		// In state 0 the user is no longer the logged-in one, yet getUser_login still returns it
		// with its phone number.
		assertNull(CacheUser.getUser(context));
		assertEquals("13800000000", CacheUser.getUser_login(context).getUser_phonenumber());

		// A registered member not yet logged in (state 2) has no id to act with.
		user.setLogin_state(2);
		CacheUser.setUser(context, user);
		assertEquals("夜猫子", CacheUser.getRegistUser(context).getNickname());
		assertEquals(0, CacheUser.getUser_id(context));
	}

	@Test
	public void cityListIsReplacedAndFoundByName() throws Exception {
		CacheBase.save_city(context, new JSONArray("[{\"CID\":1,\"CIT\":\"旧城\"}]"));
		// The second save replaces the first list, so the old city 旧城 is gone; the order of the
		// saved JSON is kept.
		CacheBase.save_city(context, new JSONArray("[{\"CID\":311,\"CIT\":\"上海\"},{\"CID\":312,\"CIT\":\"北京\"}]"));
		List<City> cities = CacheBase.get_city(context);
		assertEquals(2, cities.size());
		assertEquals("上海", cities.get(0).getCit());

		CacheBase.setMycity(context, "北京");
		// Setting 北京 by name picks its entry, CID 312, from the stored list.
		assertEquals(312, CacheBase.getMycity(context).getCid());
	}
}
