/*
 * Checks that LogHelper.get returns one instance per name. It also checks that error logs the
 * throwable with the calling class and method as its source. Records are caught by a handler added
 * to the helper's logger.
 */
package pw.hysteria.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LogHelperTest {

    @Test
    public void oneHelperPerNameLogsErrorsWithTheirCaller() {
        LogHelper helper = LogHelper.get("log-helper-test");
        assertSame(helper, LogHelper.get("log-helper-test"));
        assertNotSame(helper, LogHelper.get("log-helper-test-other"));

        final List<LogRecord> records = new ArrayList<>();
        Logger logger = helper.getLogger();
        // Lowers the logger's threshold so the record error produces is not dropped before it
        // reaches the handler.
        logger.setLevel(Level.FINER);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        IllegalStateException thrown = new IllegalStateException("logged");
        helper.error(thrown);

        // Exactly one record: a single error call must not log more than once.
        assertEquals(1, records.size());
        assertSame(thrown, records.get(0).getThrown());
        assertEquals(LogHelperTest.class.getName(), records.get(0).getSourceClassName());
        // The expected source is this test method rather than a LogHelper method, so error must
        // report the frame that called it.
        assertEquals("oneHelperPerNameLogsErrorsWithTheirCaller", records.get(0).getSourceMethodName());
    }
}
