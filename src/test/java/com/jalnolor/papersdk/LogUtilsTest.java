/*
 * Checks the two places Config can send LogUtils output, a Writer given to its builder or a log
 * file path, and that each line has the level letter and the paper-analysis-log tag before the
 * message. tearDown passes a null Writer to LogUtils.init, so a writer set in one test is not used
 * in the next.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertTrue;

import com.jalnolor.papersdk.util.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void tearDown() {
        LogUtils.init((java.io.Writer) null);
    }

    @Test
    public void writesThroughConfigWriter() {
        StringWriter writer = new StringWriter();
        Config config = new Config.Builder(RuntimeEnvironment.getApplication()).logWriter(writer).build();
        LogUtils.init(config.getWriter());
        LogUtils.i("to the writer");
        assertTrue(writer.toString().contains(":i:paper-analysis-log:to the writer"));
    }

    @Test
    public void writesToConfigLogFile() throws Exception {
        // Nothing here creates the logs folder or the file; reading the file back shows they were
        // made along the way.
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs/sdk.log");
        Config config = new Config.Builder(RuntimeEnvironment.getApplication()).logFilePath(log.getAbsolutePath()).build();
        LogUtils.init(RuntimeEnvironment.getApplication(), config.getLogFilePath());
        LogUtils.e("to the file");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains(":e:paper-analysis-log:to the file"));
    }
}
