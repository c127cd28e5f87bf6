package TorteTo;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The pages of a table still to read, in the order added: page numbers or next-page links. */
public class PageProvider {
    private final ConcurrentLinkedQueue<String> pages = new ConcurrentLinkedQueue<String>();

    public void addPage(String token) {
        pages.add(token);
    }

    /** The next page to read; null when there is none. */
    public String next() {
        return pages.poll();
    }
}
