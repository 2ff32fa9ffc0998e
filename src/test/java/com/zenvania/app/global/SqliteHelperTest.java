/*
 * Checks SqliteHelper against a freshly created database: a saved label is read back by id and
 * counted, and a template parsed from server-style JSON keeps its fields through the template
 * table. Before each test the install is reset, then ServiceAgreementActivity is set up, because
 * the first screen is what opens the database and creates its tables.
 */
package com.zenvania.app.global;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zenvania.app.TestSupport;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.home.ServiceAgreementActivity;
import com.zenvania.app.view.stv.core.LabelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a new install the first screen opens the database and makes its tables. */
@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    @Before
    public void newInstall() throws Exception {
        TestSupport.newInstall();
        // Only setup is needed: creating the activity is enough to open the database.
        Robolectric.buildActivity(ServiceAgreementActivity.class).setup();
    }

    @Test
    public void savedLabelIsReadBackById() {
        // Arguments: id, name, width 50, height 30, 0, the content JSON and the thumbnail text.
        SqliteHelper.Save("lid-1", "Shelf 1", 50f, 30f, 0, "{\"elements\":[]}", "thumb");

        LabelModel model = SqliteHelper.GetLabelInfoById("lid-1");
        assertEquals("Shelf 1", model.name);
        assertEquals(30f, model.height, 0f);
        assertEquals("{\"elements\":[]}", model.content);
        // GetLabelInfos(0) returns a one-item list, the label just saved.
        assertEquals(1, SqliteHelper.GetLabelInfos(0).size());
    }

    @Test
    public void serverTemplateKeepsItsFieldsInTheTemplateTable() {
        // The item as the template API sends it; a user-made template's content is URL-encoded.
        String json = "{\"rows\":[{\"name\":\"My templates\",\"list\":[{\"cname\":\"My templates\",\"id\":\"u1\","
                + "\"name\":\"Hello 50x30\",\"image\":\"images/u1.png\",\"width\":\"50\",\"height\":\"30\",\"density\":\"8\","
                + "\"direct\":\"90\",\"gaptype\":\"1\",\"gaplength\":\"2\",\"quantity\":\"2\",\"speed\":\"3\",\"isuserdef\":1,"
                + "\"content\":\"%7B%22header%22%3A%7B%7D%7D\"}]}]}";
        // Gson fills DedicatedBean from the JSON the same way the template API response is read.
        DedicatedBean bean = new Gson().fromJson(json, DedicatedBean.class);
        assertEquals("My templates", bean.getRows().get(0).getName());

        // Only the first list item of the first row is stored, not the whole bean.
        SqliteHelper.saveTempletes(bean.getRows().get(0).getList().get(0));

        DedicatedBean.RowsBean.ListBean back = SqliteHelper.getBean("u1");
        assertEquals("Hello 50x30", back.getName());
        assertEquals("90", back.getDirect());
        assertEquals("2", back.getGaplength());
        assertEquals("50", back.getWidth());
        // The content was stored URL-encoded and comes back decoded, as this assertion requires.
        assertEquals("{\"header\":{}}", back.getContent());
    }
}
