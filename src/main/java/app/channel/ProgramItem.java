package app.channel;

/** One programme slot of a day: start and end as "HH:mm", its title and description. */
public class ProgramItem {
    public String startTime;
    public String endTime;
    public String name;
    public String title;
    public String time;
    public String description = "";

    public ProgramItem(String startTime, String endTime, String name) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.title = name;
        this.time = startTime;
    }
}
