package com.talritor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the setting screens rest on: password transport, account validity, the category list. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Test
    public void passwordsTravelObfuscatedAndComeBackUnchanged() {
        String sent = Base64Obfuscator.obfuscate("secret1");
        assertNotEquals("secret1", sent);
        assertEquals("secret1", Base64Obfuscator.deobfuscate(sent));
        assertEquals("pass word é", Base64Obfuscator.deobfuscate(Base64Obfuscator.obfuscate("pass word é")));
        assertNull(Base64Obfuscator.obfuscate(""));
    }

    @Test
    public void aFormalAccountIsAMobileNumberOrAMailAddressWithOne() {
        assertTrue(TvGuideUtils.isValidAccount("13800138000", ""));
        assertTrue(TvGuideUtils.isValidAccount("ann@example.com", "13800138000"));
        assertFalse("a guest's generated name", TvGuideUtils.isValidAccount("guest100001", ""));
        assertFalse("not a mobile prefix", TvGuideUtils.isValidAccount("12000000000", ""));
        assertFalse(TvGuideUtils.isValidAccount("", ""));
    }

    @Test
    public void everyCategoryGroupIsFollowedByItsOwnChildren() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>0</status><msg>ok</msg><list>"
                + "<guidecat><id>1</id><name>Films</name><sublist>"
                + "<guidecat><id>11</id><name>Action</name></guidecat><guidecat><id>12</id><name>Drama</name></guidecat>"
                + "</sublist></guidecat>"
                + "<guidecat><id>2</id><name>Series</name><sublist>"
                + "<guidecat><id>21</id><name>Crime</name></guidecat></sublist></guidecat></list></result>";
        List<String> read = new ArrayList<>();
        for (Object o : GuideCatParser.parseXmlCats(xml, new StringBuffer())) {
            GuideCatItem item = (GuideCatItem) o;
            read.add(item.isGroup ? "group " + item.catId + " " + item.childName : item.childId + " " + item.childName);
        }
        assertEquals(List.of("group 1 Films", "11 Action", "12 Drama", "group 2 Series", "21 Crime"), read);
    }
}
