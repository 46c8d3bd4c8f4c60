/*
 * Kinds of challenge data. Each label is the constant's own name, except LeaderBoard, whose label
 * is "LeaderBoards".
 */
package unnamed;

public enum ChallengeType {

    Challenges,

    ChallengesV2,

    ChallengeTasksDetails,

    ChallengeGamesDetails,

    LeaderBoard("LeaderBoards");

    public final String label;

    ChallengeType() {
        label = this.toString();
    }

    ChallengeType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
