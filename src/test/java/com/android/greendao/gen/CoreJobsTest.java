/*
 * Checks the generated MaterialDao against a live session from GreenDaoManager: insert, a unique
 * lookup by material id, a query with two conditions, and delete. Three rows are inserted so that
 * each condition on its own would match more than the right row.
 */
package com.android.greendao.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.core.utils.GreenDaoManager;
import com.android.lzd.puzzle.bean.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private static Material material(String materialId, String categoryId, int photoAmount) {
        Material m = new Material();
        m.setMaterialId(materialId);
        m.setCategoryId(categoryId);
        m.setPhotoAmount(photoAmount);
        m.setIsNew(true);
        return m;
    }

    @Test
    public void downloadedMaterialIsStoredFoundAndDeleted() {
        MaterialDao dao = GreenDaoManager.getInstance().getSession().getMaterialDao();
        dao.insert(material("101", "2002", 2));
        dao.insert(material("102", "2002", 3));
        dao.insert(material("103", "2003", 2));

        Material m = dao.queryBuilder().where(MaterialDao.Properties.MaterialId.eq("101")).build().unique();
        // The primary key is assigned on insert; fields never set come back null.
        assertNotNull(m.getId());
        assertEquals("2002", m.getCategoryId());
        assertEquals(Integer.valueOf(2), m.getPhotoAmount());
        assertEquals(Boolean.TRUE, m.getIsNew());
        assertNull(m.getMaterialPath());

        // Conditions in one where call are joined with AND: a count of 2 also matches 103 and
        // category 2002 also matches 102, so only 101 fits both.
        List<Material> sameCount = dao.queryBuilder()
                .where(MaterialDao.Properties.PhotoAmount.eq(2), MaterialDao.Properties.CategoryId.eq("2002"))
                .build().list();
        assertEquals(1, sameCount.size());
        assertEquals("101", sameCount.get(0).getMaterialId());

        dao.delete(m);
        // unique returns null once nothing matches, and the other two rows remain.
        assertNull(dao.queryBuilder().where(MaterialDao.Properties.MaterialId.eq("101")).build().unique());
        assertEquals(2, dao.queryBuilder().build().list().size());
    }
}
