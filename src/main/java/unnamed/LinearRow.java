/*
 * Holds one linear equation for a constraint solver as a LinearSystem.SolverRow: a defined
 * variable equal to a constant plus weighted terms kept in RowVariables, which describe prints as
 * "variable = constant + terms". Builder methods fill the terms and constant and return this so
 * calls chain. The int-constant builders (addSingleBound, addTwoVariables and the two triple
 * builders) flip every term's sign instead of storing a negative constant. pivot and
 * tryRemoveVariable later turn a chosen term into the defined variable and rescale the row, and
 * clear or reset empty a row for reuse.
 */
package unnamed;

public class LinearRow implements LinearSystem.SolverRow {
  /**
   * The row's defined variable; null means the row has none yet, which describe prints as 0 and
   * which makes isValid false.
   */
  SolverVariable variable = null;
  float constant = (float) 0;
  boolean marked = false;
  /**
   * Set by setSingle and by tryRemoveVariable when no terms remain; clear resets it but reset does
   * not.
   */
  boolean simpleDefinition = false;
  /**
   * Coefficient terms, created with a back-reference to this row and the shared cache.
   */
  public final RowVariables variables;

  public LinearRow(SolverCache solverCache) {
    this.variables = new RowVariables(this, solverCache);
  }

  /**
   * Valid needs a defined variable, and a negative constant is accepted only when that variable is
   * UNRESTRICTED.
   */
  boolean isValid() {
    return this.variable != null && (this.variable.type == SolverVariable.VariableType.UNRESTRICTED || !(this.constant < 0.0f));
  }

  @Override
  public String toString() {
    return describe();
  }

  /**
   * Builds the text term by term: null variables and zero coefficients are skipped, the first
   * printed term gets "- " only when negative, later ones get " + " or " - ", and a coefficient of
   * 1 is left out. Terms a with 1 and b with -2 and no constant give "x = a - 2.0 b", where x is
   * the variable's own text; if nothing follows the equals sign, "0.0" is appended.
   */
  String describe() {
    String str;
    boolean z;
    String str2;
    if (this.variable == null) {
      str = new StringBuilder().append("").append("0").toString();
    } else {
      str = new StringBuilder().append("").append(this.variable).toString();
    }
    str = new StringBuilder().append(str).append(" = ").toString();
    if (this.constant != 0.0f) {
      str = new StringBuilder().append(str + this.constant).toString();
      // z records whether anything has been printed after " = ", which decides whether the next
      // term needs a leading operator.
      z = true;
    } else {
      z = false;
    }
    int i = this.variables.size;
    int i2 = 0;
    while (i2 < i) {
      SolverVariable variableAt = this.variables.getVariableAt(i2);
      if (variableAt == null) {
        str2 = str;
        i2++;
        str = str2;
      } else {
        float valueAt = this.variables.getValueAt(i2);
        if (valueAt == 0.0f) {
          str2 = str;
          i2++;
          str = str2;
        } else {
          String variableAt2 = variableAt.toString();
          if (!z) {
            if (valueAt < 0.0f) {
              str2 = new StringBuilder().append(str + "- ").toString();
              valueAt *= -1.0f;
            } else {
              str2 = str;
            }
          } else if (valueAt > 0.0f) {
            str2 = new StringBuilder().append(str + " + ").toString();
          } else {
            str2 = new StringBuilder().append(str + " - ").toString();
            valueAt *= -1.0f;
          }
          if (valueAt == 1.0f) {
            str = new StringBuilder().append(str2 + variableAt2).toString();
          } else {
            str = new StringBuilder().append(new StringBuilder().append(str2 + valueAt).append(" ").toString()).append(variableAt2).toString();
          }
          z = true;
          i2++;
        }
      }
    }
    if (z) {
      return str;
    }
    return new StringBuilder().append(str).append("0.0").toString();
  }

  public void clear() {
    this.variable = null;
    this.variables.clear();
    this.constant = (float) 0;
    this.simpleDefinition = false;
  }

  boolean containsVariable(SolverVariable solverVariable) {
    return this.variables.containsVariable(solverVariable);
  }

  /**
   * Also writes the value straight into the variable and marks the row a simple definition, so the
   * constant is the variable's fixed value.
   */
  LinearRow setSingle(SolverVariable variable, int value) {
    this.variable = variable;
    this.constant = (float) value;
    this.variable.value = value;
    this.simpleDefinition = true;
    return this;
  }

  /**
   * Keeps the constant non-negative by moving the sign onto the term: -5 gives constant 5 with
   * coefficient +1, and 5 gives constant 5 with coefficient -1.
   */
  public LinearRow addSingleBound(SolverVariable variable, int sourcePosition) {
    if (sourcePosition < 0) {
      this.constant = (float) (sourcePosition * -1);
      this.variables.addVariable(variable, 1.0f);
    } else {
      this.constant = (float) sourcePosition;
      this.variables.addVariable(variable, -1.0f);
    }
    return this;
  }

  /**
   * Default signs are -1 for the first and +1 for the second variable; a negative source stores
   * its absolute value and swaps both signs, and a zero source leaves the constant untouched.
   * Source -3 gives constant 3, variable +1, variable2 -1.
   */
  public LinearRow addTwoVariables(SolverVariable variable, SolverVariable variable2, int source) {
    boolean z = false;
    if (source != 0) {
      if (source < 0) {
        source *= -1;
        z = true;
      } else {
        z = false;
      }
      this.constant = (float) source;
    }
    if (z) {
      this.variables.addVariable(variable, 1.0f);
      variables.addVariable(variable2, -1.0f);
    } else {
      this.variables.addVariable(variable, -1.0f);
      variables.addVariable(variable2, 1.0f);
    }
    return this;
  }

  LinearRow addVariable(SolverVariable variable, int value) {
    this.variables.addVariable(variable, (float) value);
    return this;
  }

  /**
   * Same sign rule as addTwoVariables: a non-negative constant gives A -1, B +1, C +1, and a
   * negative one stores its absolute value with all three signs flipped.
   */
  public LinearRow addTripleEquality(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int constantValue) {
    boolean isNegative = false;
    if (constantValue != 0) {
      if (constantValue < 0) {
        isNegative = true;
        constantValue *= -1;
      }
      this.constant = (float) constantValue;
    }
    if (isNegative) {
      this.variables.addVariable(variableA, 1.0f);
      this.variables.addVariable(variableB, -1.0f);
      variables.addVariable(variableC, -1.0f);
    } else {
      this.variables.addVariable(variableA, -1.0f);
      this.variables.addVariable(variableB, 1.0f);
      variables.addVariable(variableC, 1.0f);
    }
    return this;
  }

  /**
   * Like addTripleEquality except that C takes the same sign as A, so a non-negative constant
   * gives A -1, B +1, C -1.
   */
  public LinearRow addTripleInverse(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int constantValue) {
    boolean isNegative = false;
    if (constantValue != 0) {
      if (constantValue < 0) {
        isNegative = true;
        constantValue *= -1;
      }
      this.constant = (float) constantValue;
    }
    if (isNegative) {
      this.variables.addVariable(variableA, 1.0f);
      this.variables.addVariable(variableB, -1.0f);
      variables.addVariable(variableC, 1.0f);
    } else {
      this.variables.addVariable(variableA, -1.0f);
      this.variables.addVariable(variableB, 1.0f);
      variables.addVariable(variableC, -1.0f);
    }
    return this;
  }

  /**
   * Resets the constant to 0 and picks terms from the inputs. The first branch is the factor-1
   * case. When ratio is 0 only dimension and leftAnchor are added, and when contentSize is 0 only
   * topAnchor and rightAnchor; otherwise rightAnchor and topAnchor get +f and -f.
   */
  public LinearRow createRowDimensioned(float ratio, float wrapDimension, float contentSize, SolverVariable dimension, SolverVariable leftAnchor, SolverVariable topAnchor, SolverVariable rightAnchor) {
    this.constant = 0.0f;
    if (wrapDimension == 0.0f || ratio == contentSize) {
      this.variables.addVariable(dimension, 1.0f);
      this.variables.addVariable(leftAnchor, -1.0f);
      this.variables.addVariable(rightAnchor, 1.0f);
      this.variables.addVariable(topAnchor, -1.0f);
    } else if (ratio == 0.0f) {
      this.variables.addVariable(dimension, 1.0f);
      this.variables.addVariable(leftAnchor, -1.0f);
    } else if (contentSize == 0.0f) {
      this.variables.addVariable(topAnchor, 1.0f);
      this.variables.addVariable(rightAnchor, -1.0f);
    } else {
      // Reaching here guarantees wrapDimension and contentSize are nonzero; f equals ratio /
      // contentSize, e.g. ratio 2, wrapDimension 4, contentSize 8 gives 0.5 / 2 = 0.25.
      float f = (ratio / wrapDimension) / (contentSize / wrapDimension);
      this.variables.addVariable(dimension, 1.0f);
      this.variables.addVariable(leftAnchor, -1.0f);
      this.variables.addVariable(rightAnchor, f);
      this.variables.addVariable(topAnchor, -f);
    }
    return this;
  }

  /**
   * When variableB and variableC are the same variable the row is A + D - 2B, and both margins and
   * the constant are ignored.
   */
  LinearRow createRowWithRatio(SolverVariable variableA, SolverVariable variableB, int marginA, float ratio, SolverVariable variableC, SolverVariable variableD, int marginB) {
    if (variableB == variableC) {
      this.variables.addVariable(variableA, 1.0f);
      this.variables.addVariable(variableD, 1.0f);
      this.variables.addVariable(variableB, -2.0f);
      return this;
    }
    // At exactly 0.5 the coefficients are twice those the general branch would give (A 1 instead
    // of 0.5), so the row is the same equation scaled by 2. The constant is set only when a margin
    // is positive; otherwise it keeps its prior value.
    if (ratio == 0.5f) {
      this.variables.addVariable(variableA, 1.0f);
      this.variables.addVariable(variableB, -1.0f);
      this.variables.addVariable(variableC, -1.0f);
      this.variables.addVariable(variableD, 1.0f);
      if (marginA > 0 || marginB > 0) {
        this.constant = (float) ((-marginA) + marginB);
      }
    } else {
      boolean z;
      // A ratio at or below 0 uses only A and B with marginA, and one at or above 1 uses only C
      // and D with marginB.
      if (ratio <= 0.0f) {
        z = true;
      } else {
        z = false;
      }
      if (z) {
        this.variables.addVariable(variableA, -1.0f);
        this.variables.addVariable(variableB, 1.0f);
        this.constant = (float) marginA;
      } else if (ratio >= 1.0f) {
        this.variables.addVariable(variableC, -1.0f);
        this.variables.addVariable(variableD, 1.0f);
        this.constant = (float) marginB;
      } else {
        // Weights the A-B pair by 1 - ratio and the C-D pair by ratio. With ratio 0.25, marginA 8
        // and marginB 4 the coefficients are A 0.75, B -0.75, C -0.25, D 0.25 and the constant is
        // -6 + 1 = -5.
        float f = 1.0f - ratio;
        this.variables.addVariable(variableA, 1.0f * f);
        this.variables.addVariable(variableB, -1.0f * f);
        this.variables.addVariable(variableC, -1.0f * ratio);
        this.variables.addVariable(variableD, 1.0f * ratio);
        if (marginA > 0 || marginB > 0) {
          this.constant = ((float) ((-marginA) * f)) + ((float) marginB * ratio);
        }
      }
    }
    return this;
  }

  /**
   * Each call asks the system for two new error variables in the given group, labelled "ep" with
   * +1 and "em" with -1.
   */
  public LinearRow addErrorVariables(LinearSystem linearSystem, int group) {
    this.variables.addVariable(linearSystem.createErrorVariable(group, "ep"), 1.0f);
    this.variables.addVariable(linearSystem.createErrorVariable(group, "em"), -1.0f);
    return this;
  }

  /**
   * Coefficients are -1, 1 - constant and constant, so constant 0.3 gives A -1, B 0.7, C 0.3; the
   * parameter shadows the field, so this.constant is not changed.
   */
  LinearRow addRowWithCenter(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, float constant) {
    this.variables.addVariable(variableA, -1.0f);
    this.variables.addVariable(variableB, 1.0f - constant);
    this.variables.addVariable(variableC, constant);
    return this;
  }

  /**
   * A gets -1, B +1, and C and D are weighted by +value and -value; the row's constant is not
   * touched.
   */
  public LinearRow addRowWithPairs(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float value) {
    this.variables.addVariable(variableA, -1.0f);
    this.variables.addVariable(variableB, 1.0f);
    this.variables.addVariable(variableC, value);
    this.variables.addVariable(variableD, -value);
    return this;
  }

  /**
   * All four terms carry half weight, C and D positive and A and B negative, with the constant set
   * to -value.
   */
  public LinearRow createRowWithInverse(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float value) {
    this.variables.addVariable(variableC, 0.5f);
    this.variables.addVariable(variableD, 0.5f);
    this.variables.addVariable(variableA, -0.5f);
    this.variables.addVariable(variableB, -0.5f);
    this.constant = -value;
    return this;
  }

  /**
   * A zero or positive constant is left alone; otherwise the constant and every coefficient change
   * sign together while the defined variable stays as it is.
   */
  void ensurePositiveConstant() {
    if (this.constant < 0.0f) {
      this.constant *= -1.0f;
      this.variables.negate();
    }
  }

  /**
   * Returns true only when pickPivot finds no candidate, and the row is then left unpivoted; the
   * empty-terms check runs in both cases.
   */
  boolean tryRemoveVariable(LinearSystem linearSystem) {
    boolean infeasibleReached = false;
    SolverVariable pivotCandidateVariable = this.variables.pickPivot(linearSystem);
    if (pivotCandidateVariable == null) {
      infeasibleReached = true;
    } else {
      pivot(pivotCandidateVariable);
    }
    if (this.variables.size == 0) {
      this.simpleDefinition = true;
    }
    return infeasibleReached;
  }

  /**
   * Passes no ignore array, so only the exclude variable is skipped.
   */
  SolverVariable findPivotCandidate(SolverVariable exclude) {
    return this.variables.pickSlackCandidate(null, exclude);
  }

  // makes v the row's variable and normalizes the row by its coefficient
  void pivot(SolverVariable v) {
    // The old defined variable goes back into the terms with -1 before v is removed, so it stays
    // part of the equation.
    if (this.variable != null) {
      this.variables.addVariable(this.variable, -1.0f);
      this.variable = null;
    }
    // amount is the negated value removeVariable returns for v: a returned -2 gives amount 2, and
    // a constant of 6 then becomes 3 with each coefficient halved. Division is skipped when amount
    // is exactly 1.
    float amount = this.variables.removeVariable(v, true) * -1.0f;
    this.variable = v;
    if (amount != 1.0f) {
      this.constant /= amount;
      this.variables.divide(amount);
    }
  }

  /**
   * marked and simpleDefinition play no part in emptiness.
   */
  public boolean isEmpty() {
    return this.variable == null && this.constant == 0.0f && this.variables.size == 0;
  }

  @Override
  public SolverVariable pickSlackCandidate(LinearSystem system, boolean[] ignore) {
    return this.variables.pickSlackCandidate(ignore, null);
  }

  @Override
  public void reset() {
    this.variables.clear();
    this.variable = null;
    this.constant = 0.0f;
  }

  @Override
  public void initFrom(LinearSystem.SolverRow arrayRow) {
    if (arrayRow instanceof LinearRow) {
      LinearRow copy = (LinearRow) arrayRow;
      this.variable = null;
      this.variables.clear();
      for (int i = 0; i < copy.variables.size; i++) {
        this.variables.addVariableUpdate(copy.variables.getVariableAt(i), copy.variables.getValueAt(i), true);
      }
    }
  }

  // weights the variable by its strength level
  @Override
  public void updateForType(SolverVariable variable) {
    // Kind 1 and any kind outside 2 to 5 get weight 1; each level from 2 to 5 is 1000 times the
    // one before, from 1000 up to 1e12.
    float strength = 1.0f;
    if (variable.kind != 1) {
      if (variable.kind == 2) {
        strength = 1000.0f;
      } else if (variable.kind == 3) {
        strength = 1.0E6f;
      } else if (variable.kind == 4) {
        strength = 1.0E9f;
      } else if (variable.kind == 5) {
        strength = 1.0E12f;
      }
    }
    this.variables.addVariable(variable, strength);
  }

  @Override
  public SolverVariable getPivot() {
    return this.variable;
  }
}
