package unnamed;

import java.util.ArrayList;

/**
 * A row of the solver: {@link #key} = {@link #constant} + the weighted variables
 * kept in a {@link VariableStore}.
 */
public class SolverRow implements LinearSystem.Row {

  private static final boolean DEBUG = false;
  private static final boolean FULL_NEW_CHECK = false;
  /**
   * Null until pivotWithVariable or setKeyConstant assigns one; a row without a key is never
   * feasible.
   */
  public SolverVariable key = null;
  public VariableStore variables;
  public float constant = 0;
  public boolean changed = false;
  /**
   * Scratch list for updateFromSystem. It is emptied after each round, so it holds nothing between
   * calls.
   */
  public ArrayList<SolverVariable> pendingVariables = new ArrayList<>();
  /**
   * Set when the row has no variables left or its key was given a constant. reset() clears it and
   * clear() does not.
   */
  public boolean done = false;

  /**
   * Storage for the variables of a row and their coefficients.
   */
  public interface VariableStore {

    boolean contains(SolverVariable arrayVariable);
    SolverVariable getVariable(int index);
    void addWithWeight(SolverVariable arrayVariable, float value, boolean removeMatch);

    void clear();
    void normalize();
    float removeVariable(SolverVariable variable, boolean removeMatch);
    int size();
    float getRowDelta(SolverRow row, boolean removeMatch);
    void putCoefficient(SolverVariable variable, float value);
    float getCoefficient(int index);
    float getRawCoefficient(SolverVariable variable);
    void divideAll(float value);
  }
  public SolverRow() {}

  public SolverRow(SolverCache cache) {
    this.variables = new ArrayRowVariables(this, cache);
  }

  /**
   * Replaces a variable with a fixed value by that value
   *
   * @param system
   * @param variable
   * @param removeFromDefinition
   */
  public void updateFromFixedVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
    if (variable != null && variable.isFixed) {
      // The coefficient must be read before the variable is removed. Example: coefficient 2 and
      // fixed value 5 add 10 to the constant.
      float value = this.variables.getRawCoefficient(variable);
      constant += variable.value * value;
      this.variables.removeVariable(variable, removeFromDefinition);
      if (removeFromDefinition) {
        variable.removeFromRow(this);
      }
      if (LinearSystem.TRACK_EMPTY_ROWS && this.variables.size() == 0) {
        done = true;
        system.hasEmptyRows = true;
      }
    }
  }

  /**
   * Replaces the key of the given row by the content of that row
   *
   * @param system
   * @param definition
   * @param removeFromDefinition
   */
  public void updateFromRow(LinearSystem system, SolverRow definition, boolean removeFromDefinition) {
    // getRowDelta folds the definition's variables in and returns the weight the defining key had
    // here. The definition's constant is scaled by that same weight.
    float value = variables.getRowDelta(definition, removeFromDefinition);
    constant += definition.constant * value;
    if (removeFromDefinition) {
      definition.key.removeFromRow(this);
    }
    if (LinearSystem.TRACK_EMPTY_ROWS && key != null && variables.size() == 0) {
      done = true;
      system.hasEmptyRows = true;
    }
  }

  /**
   * Replaces an alias variable by the variable it stands for plus its offset
   *
   * @param system
   * @param variable
   * @param removeFromDefinition
   */
  public void updateFromAlias(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
    if (variable != null && variable.isAlias) {
      // The alias is replaced by its target with the same weight, and the offset is folded into
      // the constant. Coefficient 3 with offset 4 adds 12.
      float value = this.variables.getRawCoefficient(variable);
      constant += variable.aliasOffset * value;
      this.variables.removeVariable(variable, removeFromDefinition);
      if (removeFromDefinition) {
        variable.removeFromRow(this);
      }
      this.variables.addWithWeight(system.cache.indexedVariables[variable.aliasId], value, removeFromDefinition);
      if (LinearSystem.TRACK_EMPTY_ROWS && this.variables.size() == 0) {
        done = true;
        system.hasEmptyRows = true;
      }
    }
  }

  /**
   * Substitutes defined, fixed and alias variables until none is left
   *
   * @param system
   */
  public void updateFromSystem(LinearSystem system) {
    // With no rows there is nothing a definitionId could index.
    if (system.rows.length == 0) {
      return;
    }
    boolean finished = false;
    while (!finished) {
      // Candidates are gathered first because each substitution changes the store being iterated.
      // A substitution can bring in new defined, fixed or alias variables, so the scan repeats
      // until a round finds none.
      int count = variables.size();
      for (int i = 0; i < count; i++) {
        SolverVariable variable = variables.getVariable(i);
        if (variable.definitionId != -1 || variable.isFixed || variable.isAlias) {
          pendingVariables.add(variable);
        }
      }
      int size = pendingVariables.size();
      if (size > 0) {
        for (int i = 0; i < size; i++) {
          SolverVariable variable = pendingVariables.get(i);
          if (variable.isFixed) {
            updateFromFixedVariable(system, variable, true);
          } else if (variable.isAlias) {
            updateFromAlias(system, variable, true);
          } else {
            // Neither fixed nor alias means definitionId is not -1, so it indexes the row that
            // defines this variable.
            updateFromRow(system, system.rows[variable.definitionId], true);
          }
        }
        pendingVariables.clear();
      } else {
        finished = true;
      }
    }
    if (LinearSystem.TRACK_EMPTY_ROWS && key != null && variables.size() == 0) {
      this.done = true;
      system.hasEmptyRows = true;
    }
  }


  /**
   * Add an error variable
   * @param system
   * @param strength
   * @return
   */
  public SolverRow addErrorVariables(LinearSystem system, int strength) {
    variables.putCoefficient(system.createErrorVariable(strength, "ep"), 1.0f);
    variables.putCoefficient(system.createErrorVariable(strength, "em"), -1.0f);
    return this;
  }

  /**
   * Add a variable to the row
   */
  public SolverRow addVariable(SolverVariable sourceVariable, int constant) {
    variables.putCoefficient(sourceVariable, constant);
    return this;
  }

  /**
   * Pivots on the column found by {@link #findPivotColumn}
   *
   * @param system
   * @return true if no pivot column was found
   */
  public boolean pivotIfPossible(LinearSystem system) {
    SolverVariable intVariable = findPivotColumn(system);
    // true means no column was found, not that a pivot happened.
    boolean success;
    if (intVariable == null) {
      success = true;
    } else {
      pivotWithVariable(intVariable);
      success = false;
    }

    // A row emptied here is marked done whether or not a pivot ran.
    if (variables.size() == 0) {
      done = true;
    }
    return success;
  }

  /**
   * Prefers an unrestricted variable, else a restricted one with a negative coefficient;
   * among those the smallest coefficient, simple variables first.
   *
   * @param system
   * @return
   */
  public SolverVariable findPivotColumn(LinearSystem system) {
    boolean restrictedValid = false;
    float restrictedValue = 0;
    SolverVariable restrictedPivotCandidate = null;

    boolean candidate = false;
    float value = 0;
    SolverVariable pivot = null;

    int count = variables.size();
    for (int i = 0; i < count; i++) {
      float value2 = variables.getCoefficient(i);
      SolverVariable v = variables.getVariable(i);

      // Unrestricted variables win over any restricted one. A smaller coefficient replaces the
      // current pick. An equal or larger one replaces it only when the current pick is not simple
      // and the new one is.
      if (v.type == SolverVariable.VariableType.UNRESTRICTED) {
        if (pivot == null) {
          candidate = isSimpleVariable(v, system);
        } else {
          if (value > value2) {
            candidate = isSimpleVariable(v, system);
          } else {
            if (!candidate && isSimpleVariable(v, system)) {
              value = value2;
              pivot = v;
              candidate = true;
              continue;
            } else {
              continue;
            }
          }
        }
        value = value2;
        pivot = v;
      } else if (pivot == null) {
        if (value2 < 0) {
          if (restrictedPivotCandidate == null) {
            restrictedValid = isSimpleVariable(v, system);
          } else {
            if (restrictedValue > value2) {
              restrictedValid = isSimpleVariable(v, system);
            } else {
              if (!restrictedValid && isSimpleVariable(v, system)) {
                restrictedValue = value2;
                restrictedPivotCandidate = v;
                restrictedValid = true;
                continue;
              } else {
                continue;
              }
            }
          }
          restrictedValue = value2;
          restrictedPivotCandidate = v;
        }
      }
    }

    // Null when there is no unrestricted variable and no restricted one with a negative
    // coefficient.
    if (pivot != null) {
      return pivot;
    } else {
      return restrictedPivotCandidate;
    }
  }


  /**
   * A variable is "simple" if used at most once
   *
   * @param variable
   * @param system
   * @return true if a variable is simple
   */
  public final boolean isSimpleVariable(SolverVariable variable, LinearSystem system){
    // A usageCount of 0 or 1 counts as simple.
    boolean pivotCandidateValid = variable.usageCount <= 1;

    return pivotCandidateValid;
  }

  /**
   * Attempt at finding a slack or error variable
   * Which we would be originally suitable for pivot
   *
   * @return
   */
  public SolverVariable getSlackCandidate(SolverVariable exclude) {
    return findSlackCandidate(null, exclude);
  }

  @Override
  public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
    return findSlackCandidate(avoid, null);
  }

  @Override
  public void setStrength(SolverVariable variable) {
    // Strengths 1 to 5 map to weights 1, 1e3, 1e6, 1e9 and 1e12. Any other strength keeps weight
    // 1.
    float value = 1;
    switch (variable.strength) {
      case 1:
        value = 1;
        break;
      case 2:
        value = 1000;
        break;
      case 3:
        value = 1000000;
        break;
      case 4:
        value = 1000000000;
        break;
      case 5:
        // The f suffix is needed because 10^12 does not fit in an int literal.
        value = 1000000000000f;
        break;
    }

    this.variables.putCoefficient(variable, value);
  }


  /**
   * Auxiliary method to look for slack variable
   *
   * @param mDontUse
   * @param exclude
   * @return
   */
  public final SolverVariable findSlackCandidate(boolean[] mDontUse, SolverVariable exclude) {
    SolverVariable pivotCandidate = null;
    // Starting at 0 keeps only negative coefficients. The most negative SLACK or ERROR variable
    // wins, and null is returned if there is none. mDontUse is indexed by v.id, so it must cover
    // every id in the row.
    float min = 0;
    int count = variables.size();
    for (int i = 0; i < count; i++) {
      float value2 = variables.getCoefficient(i);
      if (value2 < 0) {
        SolverVariable v = variables.getVariable(i);
        if ((mDontUse != null && mDontUse[v.id]) || v == exclude) {
          continue;
        }
        if (v.type == SolverVariable.VariableType.SLACK || v.type == SolverVariable.VariableType.ERROR) {
          if (value2 < min) {
            min = value2;
            pivotCandidate = v;
          }
        }
      }
    }

    return pivotCandidate;
  }

  /**
   * Change the position of a variable and put it as base for one relationship.
   * Change relevant coefficients.
   *
   * @param variable
   */
  public void pivotWithVariable(SolverVariable variable) {
    // The old key joins the row with weight -1, which turns key = constant + terms into 0 =
    // constant + terms - key. It is then no longer defined by this row.
    if (key != null) {
      // Ensure an existing key appear in the row
      variables.putCoefficient(key, -1);
      key.definitionId = -1;
      key = null;
    }

    // With c the removed weight, 0 = constant + terms + c*v gives v = (constant + terms) / -c, so
    // everything is divided by -c. Example: c = -2 and constant 6 give constant 3.
    float value = variables.removeVariable(variable, true) * -1;

    // Pivoted variable appears as the new key
    key = variable;
    // A removed weight of -1 needs no division.
    if (value == 1) {
      return;
    }

    // Pivot everything else
    constant = constant / value;
    variables.divideAll(value);
  }


  /**
   * Retrieve underlying key variable
   * @return
   */
  @Override
  public SolverVariable getKey() {
    return key;
  }

  /**
   * Initializes a row that places the span between <code>begin</code> and <code>finish</code>
   * at the given ratio, taking the offsets into account.
   *
   * @param variable
   * @param begin
   * @param beginOffset margin for the begin point
   * @param ratio gap ratio, as float value
   * @param finish
   * @param endOffset end margin for the finish anchor
   */
  public SolverRow initFromBounds(SolverVariable variable, SolverVariable begin, int beginOffset, float ratio,
                                  SolverVariable finish, SolverVariable second, int endOffset) {
    // Same anchor on both sides gives 0 = variable + second - 2*begin, which centres the span on
    // begin. The offsets are ignored in this case.
    if (begin == finish) {
      this.variables.putCoefficient(variable, 1);
      this.variables.putCoefficient(second, 1);
      this.variables.putCoefficient(begin, -2);
      return this;
    }

    // The constant is only written when an offset is positive; otherwise it keeps its current
    // value.
    if (ratio == 0.5f) {
      this.variables.putCoefficient(variable, 1);
      this.variables.putCoefficient(begin, -1);
      this.variables.putCoefficient(finish, -1);
      this.variables.putCoefficient(second, 1);
      if (beginOffset > 0 || endOffset > 0) {
        constant = (-beginOffset + endOffset);
      }
    } else if (ratio <= 0) {
      // Only the begin gap is kept: 0 = beginOffset - variable + begin. Finish and second are left
      // out.
      this.variables.putCoefficient(variable, -1);
      this.variables.putCoefficient(begin, 1);
      constant = (beginOffset);
    } else if (ratio >= 1) {
      // Only the finish gap is kept, with -endOffset as the constant.
      this.variables.putCoefficient(second, -1);
      this.variables.putCoefficient(finish, 1);
      constant = (-endOffset);
    } else {
      // the ratio basically slice the gap in two, but still let margins to have an effect.
      float power = 1f - ratio;
      // Example, ratio 0.25: the begin-side terms weigh 0.75 and the finish-side terms 0.25.
      // Offsets 8 and 4 give constant -8*0.75 + 4*0.25 = -5.
      this.variables.putCoefficient(variable, power * 1);
      this.variables.putCoefficient(begin, power * -1);
      this.variables.putCoefficient(finish, -1 * ratio);
      this.variables.putCoefficient(second, 1 * ratio);
      if (beginOffset > 0 || endOffset > 0) {
        constant = (-beginOffset) * power + endOffset * ratio;
      }
    }
    return this;
  }

  /**
   * Initializes a row from entailed content
   *
   * @param variable variable to solve for
   * @param value constant value to assign
   * @return
   */
  public SolverRow setKeyConstant(SolverVariable variable, int value) {
    key = variable;
    // This also writes the value into the variable itself, and the row counts as done at once.
    key.value = value;
    constant = value;
    done = true;
    return this;
  }

  @Override
  public boolean isEmpty() {
    // True only for a row with no key, a zero constant and no variables.
    return key == null && constant == 0 && variables.size() == 0;
  }


  /**
   * Initialize this solverRow using some values
   *
   * @param A
   * @param B
   * @param m
   */
  public SolverRow addScaledPair(SolverVariable A, SolverVariable B, float m) {
    // Encodes 0 = -A + m*B.
    variables.putCoefficient(A, -1);
    variables.putCoefficient(B, m);
    return this;
  }

  public SolverRow addRatioConstraint(
    SolverVariable A,
    SolverVariable B,
    SolverVariable C,
    SolverVariable D,
    float n) {
    // Encodes B - A = n*(D - C).
    variables.putCoefficient(A, -1);
    variables.putCoefficient(B, 1);
    variables.putCoefficient(C, n);
    variables.putCoefficient(D, -n);
    return this;
  }

  /**
   * Initializes a row keeping the first span in proportion to ratio
   * and the second span in proportion to ratioB
   *
   * @param ratio
   * @param ratioA
   * @param ratioB
   * @param dimension1start
   * @param dimension1end
   * @param dimension2start
   * @param dimension2end
   */
  public SolverRow initFromRatio(float ratio, float ratioA, float ratioB,
                                 SolverVariable dimension1start, SolverVariable dimension1end,
                                 SolverVariable dimension2start, SolverVariable dimension2end) {
    constant = 0;
    // A ratioA of 0, or ratio equal to ratioB, falls back to equal spans.
    if (ratioA != 0 && ratio != ratioB) {
      // A ratio of 0 pins the first span to zero length; a ratioB of 0 pins the second.
      if (ratio == 0) {
        variables.putCoefficient(dimension1start, 1);
        variables.putCoefficient(dimension1end, -1);
      } else if (ratioB == 0) {
        variables.putCoefficient(dimension2start, 1);
        variables.putCoefficient(dimension2end, -1);
      } else {
        // ratioA cancels out, so intervalRS = ratio / ratioB. Example: ratio 2, ratioA 4 and
        // ratioB 1 give 0.5 / 0.25 = 2, so dimension1end - dimension1start = 2 * (dimension2end -
        // dimension2start).
        float interval = ratio / ratioA;
        float intervalRS = interval / (ratioB / ratioA);

        variables.putCoefficient(dimension1start, 1);
        variables.putCoefficient(dimension1end, -1);
        variables.putCoefficient(dimension2end, intervalRS);
        variables.putCoefficient(dimension2start, -intervalRS);
      }
    } else {
      // Both spans are equal
      variables.putCoefficient(dimension1start, 1);
      variables.putCoefficient(dimension1end, -1);
      variables.putCoefficient(dimension2end, 1);
      variables.putCoefficient(dimension2start, -1);
    }
    return this;
  }


  /**
   * Initialize this row from a variable
   * Can be either positive or negative
   *
   * @param sourceVariable
   * @param constant
   */
  public SolverRow initSingle(SolverVariable sourceVariable, int constant) {
    // The sign goes to the coefficient so the constant is never negative. -5 gives constant 5 with
    // weight +1; 5 gives constant 5 with weight -1.
    if (constant < 0) {
      this.constant = constant * -1;
      this.variables.putCoefficient(sourceVariable, 1);
    } else {
      this.constant = constant;
      this.variables.putCoefficient(sourceVariable, -1);
    }
    return this;
  }


  /**
   * Initialize this row from a pair of variable
   *
   * @param plus
   * @param minus
   * @param constant
   */
  public SolverRow initDifference(SolverVariable plus, SolverVariable minus, int constant) {
    boolean inverse = false;
    // A zero constant is not written, so the constant keeps its current value. A negative one is
    // stored as its magnitude with all signs flipped.
    if (constant != 0) {
      if (constant < 0) {
        constant = constant * -1;
        inverse = true;
      }

      this.constant = constant;
    }
    if (!inverse) {
      variables.putCoefficient(plus, -1);
      variables.putCoefficient(minus, 1);
    } else {
      variables.putCoefficient(plus, 1);
      variables.putCoefficient(minus, -1);
    }
    return this;
  }


  /**
   * Initialize from a set of variables
   *
   * @param variableA
   * @param variableB
   * @param variableC
   * @param margin
   * @return
  */
  public SolverRow initSumConstraint(SolverVariable variableA,
                                         SolverVariable variableB, SolverVariable variableC, int margin) {
    boolean inverse = false;
    // Same sign rule as initDifference: a zero margin leaves the constant untouched.
    if (margin != 0) {
      if (margin < 0) {
        margin = margin * -1;
        inverse = true;
      }
      this.constant = margin;
    }

    if (!inverse) {
      variables.putCoefficient(variableA, -1);
      variables.putCoefficient(variableB, 1);
      variables.putCoefficient(variableC, 1);
    } else {
      variables.putCoefficient(variableA, 1);
      variables.putCoefficient(variableB, -1);
      variables.putCoefficient(variableC, -1);
    }
    return this;
  }


  /**
   * Initialize from a set of variables
   *
   * @param variableA
   * @param variableB
   * @param variableC
   * @param margin
   * @return
   */
  public SolverRow initAlternateSum(SolverVariable variableA,
                                        SolverVariable variableB, SolverVariable variableC, int margin) {
    boolean inverse = false;
    // Same sign rule as initDifference: a zero margin leaves the constant untouched.
    if (margin != 0) {
      if (margin < 0) {
        margin = margin * -1;
        inverse = true;
      }
      this.constant = margin;
    }

    if (!inverse) {
      variables.putCoefficient(variableA, -1);
      variables.putCoefficient(variableB, 1);
      variables.putCoefficient(variableC, -1);
    } else {
      variables.putCoefficient(variableA, 1);
      variables.putCoefficient(variableB, -1);
      variables.putCoefficient(variableC, 1);
    }
    return this;
  }

  /**
   * Initialize from the midpoints of two variable pairs
   * @param variableA
   * @param variableB
   * @param variableC
   * @param variableD
   * @param n
   */
  public SolverRow initDoubleRatio(SolverVariable variableA,
                                       SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float n) {

    // Midpoint of C and D minus midpoint of A and B, with constant -n.
    variables.putCoefficient(variableC, 0.5f);
    variables.putCoefficient(variableD, 0.5f);
    variables.putCoefficient(variableA, -0.5f);
    variables.putCoefficient(variableB, -0.5f);
    constant = -n;
    return this;
  }


  /**
   * Makes the constant non-negative by flipping the signs of the row
   */
  public void ensurePositiveConstant() {
    if (constant < 0) {
      constant *= -1;
      variables.normalize();
    }
  }

  /**
   * A row is feasible if it has a key that is UNRESTRICTED
   * or whose constant is not negative
   *
   * @return
   */
  public boolean isFeasible() {
    // A row without a key is never feasible. Since the check is !(constant < 0), a constant of 0
    // or NaN also passes.
    boolean feasible = key != null && (key.type == SolverVariable.VariableType.UNRESTRICTED || !(constant < 0));
    return feasible;
  }

  /**
   * Returns whether the row contains the given variable
   * @param v the solver variable to check for
   */
  public boolean hasVariable(SolverVariable v) {
    return variables.contains(v);
  }

  @Override
  public String toString() {
    return describe();
  }


  @Override
  public void clear() {
    variables.clear();
    key = null;
    constant = 0;
  }

  @Override
  public void copyFrom(LinearSystem.Row row) {
    if (row instanceof SolverRow) {
      SolverRow shared = (SolverRow) row;
      // Only variables are copied: the key ends null and the constant is left as it was. Rows of
      // any other type are ignored.
      key = null;
      variables.clear();
      for (int i = 0; i < shared.variables.size(); i++) {
        SolverVariable solverVariable = shared.variables.getVariable(i);
        float value = shared.variables.getCoefficient(i);
        variables.addWithWeight(solverVariable, value, true);
      }
    }
  }

  public void reset() {
    // Unlike clear(), this also resets done.
    key = null;
    variables.clear();
    constant = 0;
    done = false;
  }

  public String describe() {
    // Produces for example "x = 3.0 + y - 2.0 z". A missing key prints as 0, the first term has no
    // leading space, a weight of 1 is omitted and zero weights are skipped. A row with no terms
    // ends in "0.0".
    String s = "";
    if (key == null) {
      s += "" + 0;
    } else {
      s += key;
    }

    s += " = ";
    boolean addedvariable = false;
    if (constant != 0) {
      s += constant;
      addedvariable = true;
    }

    int count = variables.size();
    for (int i = 0; i < count; i++) {
      SolverVariable v = variables.getVariable(i);
      if (v == null) {
        continue;
      }
      float value = variables.getCoefficient(i);

      if (value == 0) {
        continue;
      }


      String name = v.toString();
      if (!addedvariable) {
        if (value < 0) {
          s += "- ";
          value *= -1;
        }
      } else {
        if (value > 0) {
          s += " + ";
        } else {
          s += " - ";
          value *= -1;
        }
      }

      if (value == 1) {
        s += name;
      } else {
        s += value + " " + name;
      }

      addedvariable = true;
    }

    if (!addedvariable) {
      s += "0.0";
    }

    return s;
  }
}
