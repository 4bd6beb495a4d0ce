package daltefen.livefootball.domain.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextCuter {

    private int leftPositionOfSplitName = 0;
    private int rightPositionOfSplitName = 0;

    private String[] namesSplitBaseOnWhiteSpace;

    private int countOfCutCall = 0;
    private static final char emptyChar = '\u0000';

    private List<Character> initials = new ArrayList<>();
    private StringBuilder builder = new StringBuilder();
    private boolean isJustOneName;


    public void initializeText(String fullName) {

        leftPositionOfSplitName = 0;
        countOfCutCall = 0;

        // split name
        fullName = fullName.trim();
        namesSplitBaseOnWhiteSpace = fullName.split(" ");
        rightPositionOfSplitName = namesSplitBaseOnWhiteSpace.length;

        initials.clear();

        isJustOneName = namesSplitBaseOnWhiteSpace.length == 1;

    }


    public String getCutName() {
        return createShortName();
    }


    public void cut() {

        try {

            if(isJustOneName()) {
                return;
            } else {
                countOfCutCall++;
            }


            if (isItEndNameJuniorOrSenior() && namesSplitBaseOnWhiteSpace.length == 2) {
                moveRightPositionOsSplitNameToLeft();
            } else if(isItStartNameJuniorOrSenior()){
                moveLeftPositionOfSplitNameToRight();
            } else {

                if (leftPositionOfSplitName != rightPositionOfSplitName) {
                    Character letter = createLetterFromName();
                    if(letter != emptyChar) {
                        putLetterToStack(letter);
                    }
                    moveLeftPositionOfSplitNameToRight();
                }
            }


        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            System.out.println("TextCuter Problem cut name " + Arrays.toString(namesSplitBaseOnWhiteSpace));
        }
    }

    private boolean isJustOneName()
    {
        return isJustOneName;
    }

    private void moveRightPositionOsSplitNameToLeft() {

        // right position is positive
        if (rightPositionOfSplitName > 0) {
            --rightPositionOfSplitName;
        }

    }

    private void moveLeftPositionOfSplitNameToRight(){
        // not out of bound
        if(leftPositionOfSplitName < namesSplitBaseOnWhiteSpace.length - 1) {
            leftPositionOfSplitName++;
        }
    }

    private boolean isItEndNameJuniorOrSenior() {
        String lastPart = namesSplitBaseOnWhiteSpace[rightPositionOfSplitName - 1];
        return lastPart.equals("Jr.") || lastPart.equals("Sr.");
    }

    private boolean isItStartNameJuniorOrSenior() {
        if (leftPositionOfSplitName < namesSplitBaseOnWhiteSpace.length) {
            String startPart = namesSplitBaseOnWhiteSpace[leftPositionOfSplitName];
            return startPart.equals("Jr.") || startPart.equals("Sr.");
        }
        return false;

    }

    private char createLetterFromName() {

        String partOfName = namesSplitBaseOnWhiteSpace[leftPositionOfSplitName];

        if(partOfName.charAt(0) == 39) {
            partOfName = partOfName.replaceFirst("'", "");
        }
        return (partOfName.length() > 0 && partOfName.charAt(0) != emptyChar) ? partOfName.charAt(0) : emptyChar;
    }

    private void putLetterToStack(Character letter) {
        initials.add(letter);
    }

    private String createShortName() {

        builder.delete(0, builder.length());
        builder.setLength(0);
        builder.trimToSize();

        if (!isCallCutManyTime()) {
            for (Character character : initials) {
                builder.append(character).append(". ");
            }
        }

        if (namesSplitBaseOnWhiteSpace.length == 2) {
            rightPositionOfSplitName = 2;
            leftPositionOfSplitName = 1;

            if (isItEndNameJuniorOrSenior()) {
                builder.delete(0, builder.length());
                rightPositionOfSplitName = 1;
                leftPositionOfSplitName = 0;
            }
        }

        if (IsItIndexOnLastName() && isItEndNameJuniorOrSenior()) {
            builder.delete(0, builder.length());
            setLeftPositionToPenultimate();
            setRightPositionToEnd();
        }

        if (IsItIndexOnLastName() && !initials.isEmpty()) {
            if (isOnPenultimateIndexJuniorOrSenior()) {
                builder.delete(0, builder.length());
            }
        }

        if (IsItIndexOnLastName() && !initials.isEmpty()) {
            if (isLastPartOfNameLineUp()) {
                setLeftPositionToPenultimate();
                builder.delete(0, builder.length());
            }
        }

        for (int index = leftPositionOfSplitName; index < rightPositionOfSplitName; index++) {
            builder.append(namesSplitBaseOnWhiteSpace[index]).append(" ");
        }

        return builder.toString().trim();
    }

    private boolean isOnPenultimateIndexJuniorOrSenior() {
        String penultimatePart = namesSplitBaseOnWhiteSpace[leftPositionOfSplitName - 1];
        return penultimatePart.equals("Jr.") || penultimatePart.equals("Sr.");
    }

    private boolean isLastPartOfNameLineUp() {
        String lastNameText = namesSplitBaseOnWhiteSpace[namesSplitBaseOnWhiteSpace.length - 1];
        return lastNameText.startsWith("(");
    }

    private void setRightPositionToEnd() {
        rightPositionOfSplitName = namesSplitBaseOnWhiteSpace.length - 1;
    }

    private void setLeftPositionToPenultimate() {
        leftPositionOfSplitName = namesSplitBaseOnWhiteSpace.length - 2;
    }

    private boolean IsItIndexOnLastName() {
        return leftPositionOfSplitName + 1 == namesSplitBaseOnWhiteSpace.length;
    }

    private boolean isCallCutManyTime() {
        return countOfCutCall >= namesSplitBaseOnWhiteSpace.length;
    }

    public boolean hasNamePartOfLineUp() {
        return isLastPartOfNameLineUp();
    }

    public String tryToFindLastName() {
        try {
            if (isLastPartOfNameLineUp() || isItEndNameJuniorOrSenior()) {
                if (namesSplitBaseOnWhiteSpace.length > 1) {
                    return namesSplitBaseOnWhiteSpace[namesSplitBaseOnWhiteSpace.length - 2];
                } else {
                    return getLastPartOfName();
                }
            }
            return getLastPartOfName();
        } catch (Exception exception) {
            return "";
        }
    }

    public String getLastPartOfName() {
        try {
            return namesSplitBaseOnWhiteSpace[namesSplitBaseOnWhiteSpace.length - 1];
        } catch (Exception exception) {
            return "";
        }
    }

}
