package com.drarono.partner.db;

import static org.junit.Assert.assertEquals;

import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.db.dao.PeerDetailDao;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.model.CityParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    public void freshDatabase() {
        // 每个测试有新的应用目录，共用的 DBHandler 要重新打开
        DBHandler.dbHandler = null;
    }

    /** 表由注解建成，行写入后按列读回 */
    @Test
    public void cityRowsRoundTrip() {
        CityParse.CityItem city = new CityParse.CityItem();
        city.setCityID("201");
        city.setCityName("北京");
        city.setParentID("1");
        CityListDao.getInstance().insert(Collections.singletonList(city));

        CityParse.CityItem read = CityListDao.getInstance().query("1").get(0);
        assertEquals("201", read.getCityID());
        assertEquals("北京", read.getCityName());
    }

    /** 再次查看同一个同行时更新原来那一行 */
    @Test
    public void viewingPeerAgainUpdatesItsRow() {
        PeerDetailModel peer = new PeerDetailModel();
        peer.setSaler_id("9");
        peer.setHx_userid("hx9");
        peer.setName("张三");
        PeerDetailDao.getInstance().insertAndDelete(peer);
        peer.setName("李四");
        PeerDetailDao.getInstance().insertAndDelete(peer);

        assertEquals(1, PeerDetailDao.getInstance().queryAll().size());
        assertEquals("李四", PeerDetailDao.getInstance().queryByHxId("hx9").getName());
    }
}
