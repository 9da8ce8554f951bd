package gr.zallatro.rtpulse.entries;

/**
 * One exercise of a class. Name and description must not be null, since the list adapter calls
 * equals on them; zero in a number means "not set".
 */
public class RTExercise {

    private int id;
    private String name;
    private int duration;
    private int exbreak;
    private int repeats;
    private String description;

    public RTExercise(int id, String name, int duration, int exbreak, int repeats, String description) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.exbreak = exbreak;
        this.repeats = repeats;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public int getExbreak() {
        return exbreak;
    }

    public int getRepeats() {
        return repeats;
    }

    public String getDescription() {
        return description;
    }
}
