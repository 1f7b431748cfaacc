package lyrics.app.core.models;

/**
 * When the album list was last loaded from the server.
 */
public class VisitDate {
    /**
     * The text exactly as it is stored in visit_date.
     */
    private final String date;

    public VisitDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
