package TorteTo;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

/** Walks a table's pages, each read by a new source: the first page, then those the sources add to the context's
 *  PageProvider (page numbers, or the next-page link of a page read with useNextPageLink), up to maxThreads at once. */
public class RestPager {
    private boolean nextPageLink;

    /** Follow the next-page link each answer gives. */
    public void useNextPageLink() {
        nextPageLink = true;
    }

    public boolean usesNextPageLink() {
        return nextPageLink;
    }

    /** The rows of all pages, in page order. */
    public static ArrayList<RecordContext> readPages(ConfigContext context, Supplier<DataSourceBase> sources, int maxThreads) throws ParseException {
        PageProvider pages = new PageProvider();
        context.set("pageprovider", pages);
        context.set("statestore", new StateStore());
        pages.addPage("");
        ExecutorService pool = Executors.newFixedThreadPool(maxThreads);
        ExecutorCompletionService<ArrayList<RecordContext>> done = new ExecutorCompletionService<ArrayList<RecordContext>>(pool);
        ArrayList<Future<ArrayList<RecordContext>>> reads = new ArrayList<Future<ArrayList<RecordContext>>>();
        try {
            int running = 0;
            while (true) {
                String token;
                while (running < maxThreads && (token = pages.next()) != null) {
                    String page = token;
                    reads.add(done.submit(() -> {
                        DataSourceBase source = sources.get();
                        source.configure(context);
                        source.prepareOptions();
                        return source.read(page);
                    }));
                    running++;
                }
                if (running == 0)
                    break;
                done.take().get();
                running--;
            }
            ArrayList<RecordContext> rows = new ArrayList<RecordContext>();
            for (Future<ArrayList<RecordContext>> read : reads)
                rows.addAll(read.get());
            return rows;
        } catch (ExecutionException e) {
            throw ErrorFactory.wrap(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ErrorFactory.wrap(e);
        } finally {
            pool.shutdownNow();
        }
    }
}
