package android.support.v4.e;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LongKeyedMapTest {

  @Test
  public void keepsKeysSortedOverwritesAndGrows() {
    f<String> map = new f<String>();
    map.a(30L, "c");
    map.a(10L, "a");
    map.a(20L, "b");
    map.a(20L, "B");
    assertEquals("{10=a, 20=B, 30=c}", map.toString());
    assertNull(map.a(15L));
    assertEquals("B", map.a(20L));

    for (long key = 100; key > 80; key--) map.a(key, "v" + key);
    assertEquals(23, map.e);
    assertEquals("v81", map.a(81L));
    assertEquals("v100", map.a(100L));
    assertEquals("c", map.a(30L));
  }

  @Test
  public void cloneIsIndependentAndEmptyPrintsBraces() {
    f<String> map = new f<String>();
    assertEquals("{}", map.toString());
    map.a(1L, "one");
    @SuppressWarnings("unchecked")
    f<String> copy = (f<String>) map.clone();
    copy.a(1L, "uno");
    copy.a(2L, "two");
    assertEquals("{1=one}", map.toString());
    assertEquals("{1=uno, 2=two}", copy.toString());
  }
}
