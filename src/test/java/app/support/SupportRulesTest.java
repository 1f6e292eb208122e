/*
 * Plain JUnit checks, without Robolectric, of version comparison, URL encoding, and zip extraction
 * that refuses entries leaving the target directory.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import app.url.UrlEncoderKt;

public class SupportRulesTest {
  @Test
  public void versionsCompareByNumberPerPart() {
    // Parts compare as numbers: 9 is less than 10, whereas text order would put 1.9 after 1.10.
    // Likewise 1.2 is not older than 1.2.0, and 2.0 is not older than 1.10.
    assertTrue(VersionUtilsKt.isOlderThan("1.9", "1.10"));
    assertFalse(VersionUtilsKt.isOlderThan("1.2", "1.2.0"));
    assertFalse(VersionUtilsKt.isOlderThan("2.0", "1.10"));
  }

  @Test
  public void urlEncoderKeepsUnreservedAndEncodesUtf8Bytes() {
    // A space becomes %20, a slash %2F, and ü is written as its two UTF-8 bytes C3 BC, while - . _
    // ~ are kept as they are.
    assertEquals("a-b.c_d~%20%2F%C3%BC", UrlEncoderKt.encode("a-b.c_d~ /\u00fc"));
  }

  @Test
  public void unzipRefusesEntriesOutsideTheTarget() throws IOException {
    File target = Files.createTempDirectory("unzip").toFile();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("ok.txt"));
      zip.write('x');
      // This name climbs out of the target into a sibling directory.
      zip.putNextEntry(new ZipEntry("../" + target.getName() + "-sibling/evil.txt"));
      zip.write('y');
    }
    try {
      ZipExtractor.unzipStream(new ByteArrayInputStream(bytes.toByteArray()), target);
      fail("an entry outside the target must abort the extraction");
    } catch (IOException expected) {
      assertTrue(new File(target, "ok.txt").isFile());
      // The entry before it was written, but nothing was written outside the target.
      assertFalse(new File(target.getParentFile(), target.getName() + "-sibling/evil.txt").exists());
    }
  }
}
