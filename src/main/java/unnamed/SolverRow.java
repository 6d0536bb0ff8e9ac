/*
 * Holds one sparse row of float coefficients keyed by variable id for a LinearRow owner, in three
 * parallel arrays that form a singly linked list sorted by ascending id. Entries are set with
 * addVariable, merged with addVariableUpdate and removed with removeVariable. The list is walked
 * from head through nextIndices for scaling, pivot choice and substitution. Insertions raise the
 * variable's usageCount and call addRow with owner, removals lower it and, when asked, call
 * removeRow, and pool maps stored ids back to SolverVariable objects. removeVariable marks freed
 * slots with id -1 so that later insertions can take them before the arrays double.
 */
package unnamed;

import java.util.Arrays;

/**
 * Row of coefficients kept as a linked list, ordered by variable id, inside parallel arrays.
 */
public class SolverRow {
    /**
     * Number of linked entries; every walk stops after size nodes.
     */
    int size = 0;
    /**
     * Kept equal to the array lengths and doubled together with them when no slot is free.
     */
    private int capacity = 8;
    private SolverVariable pivot = null;
    /**
     * Slot i holds a variable id, values[i] holds its coefficient and nextIndices[i] the slot of
     * the next entry, with -1 ending the list; removeVariable sets a freed slot's id to -1.
     */
    private int[] variableIds = null;
    private int[] nextIndices = null;
    private float[] values = null;
    /**
     * First slot of the list, -1 when the list is empty.
     */
    private int head = -1;
    /**
     * Highest slot handed out so far while not full; once full it points at the last slot or at a
     * slot just freed, which the next insertion tries first.
     */
    private int tail = -1;
    /**
     * Set once slots up to the array end have been handed out; after that, new slots come from
     * tail, from a scan for id -1, or from growth.
     */
    private boolean full = false;
    private final VariablePool pool;
    /**
     * The row passed to addRow and removeRow on each variable this row links or unlinks.
     */
    private final LinearRow owner;

    SolverRow(LinearRow owner, VariablePool pool) {
        this.variableIds = new int[this.capacity];
        this.nextIndices = new int[this.capacity];
        this.values = new float[this.capacity];
        this.owner = owner;
        this.pool = pool;
    }

    /**
     * Sets, rather than adds to, the coefficient of v; a zero coefficient removes v instead, with
     * removeRow called. An existing entry is overwritten without touching usageCount or row links.
     */
    public final void addVariable(SolverVariable v, float m) {
        if (m == 0.0F) {
            this.removeVariable(v, true);
        } else if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = m;
            this.variableIds[this.head] = v.id;
            this.nextIndices[this.head] = -1;
            ++v.usageCount;
            v.addRow(this.owner);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }

        } else {
            int current = this.head;
            int counter = 0;
            int previous = -1;

            while (true) {
                // previous ends on the last node whose id is below v.id, which is where a new node
                // will be linked. For ids 2, 5, 9 and v.id 7, previous stops at 5 and the new node
                // goes between 5 and 9.
                while (current != -1 && counter < this.size) {
                    if (this.variableIds[current] == v.id) {
                        this.values[current] = m;
                        return;
                    }

                    if (this.variableIds[current] < v.id) {
                        previous = current;
                    }

                    current = this.nextIndices[current];
                    ++counter;
                }

                // Slot choice: the slot after tail while not full; when full, tail itself if its
                // id is -1, otherwise past the end, which triggers the scan for a -1 slot and,
                // failing that, growth.
                int slot = this.tail + 1;
                if (this.full) {
                    if (this.variableIds[this.tail] == -1) {
                        slot = this.tail;
                    } else {
                        slot = this.variableIds.length;
                    }
                }

                if (slot >= this.variableIds.length && this.size < this.variableIds.length) {
                    for (int i = 0; i < this.variableIds.length; ++i) {
                        if (this.variableIds[i] == -1) {
                            slot = i;
                            break;
                        }
                    }
                }

                // Growth doubles every array and stores the entry at the old length: a full row of
                // 8 moves to 16 slots, the entry lands in slot 8 and tail ends at 8.
                if (slot >= this.variableIds.length) {
                    slot = this.variableIds.length;
                    this.capacity *= 2;
                    this.full = false;
                    this.tail = slot - 1;
                    this.values = Arrays.copyOf(this.values, this.capacity);
                    this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                }

                this.variableIds[slot] = v.id;
                this.values[slot] = m;
                // previous of -1 means every existing id is larger, so the new node becomes head.
                if (previous != -1) {
                    this.nextIndices[slot] = this.nextIndices[previous];
                    this.nextIndices[previous] = slot;
                } else {
                    this.nextIndices[slot] = this.head;
                    this.head = slot;
                }

                ++v.usageCount;
                v.addRow(this.owner);
                ++this.size;
                if (!this.full) {
                    ++this.tail;
                }

                // full is also set once every slot holds an entry, even if tail has not reached
                // the end.
                if (this.size >= this.variableIds.length) {
                    this.full = true;
                }

                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }

                return;
            }
        }
    }

    /**
     * Adds m to v's coefficient instead of replacing it, so terms merge during substitution; an m
     * of 0 does nothing. When the sum is exactly 0, the node is unlinked, usageCount drops and, if
     * updateRows is true, removeRow is called. A new variable is inserted in id order as in
     * addVariable, and addRow is called whatever updateRows says.
     */
    final void addVariableUpdate(SolverVariable v, float m, boolean updateRows) {
        if (m == 0.0F) {
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = m;
            this.variableIds[this.head] = v.id;
            this.nextIndices[this.head] = -1;
            ++v.usageCount;
            v.addRow(this.owner);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }
        int current = this.head;
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == v.id) {
                this.values[current] += m;
                // Only an exact float zero unlinks; a leftover such as 1e-7 stays until pickPivot
                // snaps it.
                if (this.values[current] == 0.0F) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        // In a list sorted by id, the last node with a smaller id is the direct
                        // predecessor of current, so previous is the node to relink.
                        this.nextIndices[previous] = this.nextIndices[current];
                    }
                    if (updateRows) {
                        v.removeRow(this.owner);
                    }
                    if (this.full) {
                        this.tail = current;
                    }
                    --v.usageCount;
                    --this.size;
                }
                return;
            }
            if (this.variableIds[current] < v.id) {
                previous = current;
            }
            current = this.nextIndices[current];
            ++counter;
        }
        int slot = this.tail + 1;
        if (this.full) {
            if (this.variableIds[this.tail] == -1) {
                slot = this.tail;
            } else {
                slot = this.variableIds.length;
            }
        }
        if (slot >= this.variableIds.length && this.size < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; ++i) {
                if (this.variableIds[i] == -1) {
                    slot = i;
                    break;
                }
            }
        }
        if (slot >= this.variableIds.length) {
            slot = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[slot] = v.id;
        this.values[slot] = m;
        if (previous != -1) {
            this.nextIndices[slot] = this.nextIndices[previous];
            this.nextIndices[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        ++v.usageCount;
        v.addRow(this.owner);
        ++this.size;
        if (!this.full) {
            ++this.tail;
        }
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Unlinks v and returns its coefficient, or 0 when v is absent or the list is empty. pivot is
     * cleared if it is v, even when v is not in the row.
     */
    public final float removeVariable(SolverVariable v, boolean updateRows) {
        if (pivot == v) {
            pivot = null;
        }
        if (head == -1) {
            return 0.0F;
        }
        int current = head;
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < size) {
            if (variableIds[current] == v.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (updateRows) {
                    v.removeRow(owner);
                }
                --v.usageCount;
                --size;
                // Id -1 marks the slot free for the scan in the insert methods; values[current]
                // still holds the coefficient that is returned.
                variableIds[current] = -1;
                // When full, tail points at this freed slot so the next insertion takes it first.
                if (full) {
                    tail = current;
                }
                return values[current];
            }
            previous = current;
            current = nextIndices[current];
            ++counter;
        }
        return 0.0F;
    }

    /**
     * Unlinks owner from each variable found through pool, skipping null pool entries, then resets
     * the list pointers; the array contents stay and are overwritten by later insertions.
     */
    public final void clear() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            SolverVariable variable = pool.variables[variableIds[current]];
            if (variable != null) {
                variable.removeRow(owner);
            }
            current = nextIndices[current];
            ++counter;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    final boolean containsVariable(SolverVariable v) {
        if (head == -1) {
            return false;
        } else {
            int current = head;
            int counter = 0;
            while (current != -1 && counter < size) {
                if (variableIds[current] == v.id) {
                    return true;
                }
                current = nextIndices[current];
                ++counter;
            }
            return false;
        }
    }

    void negate() {
        int current = head;
        int counter = 0;
        for (; current != -1 && counter < size; ++counter) {
            values[current] *= -1.0F;
            current = nextIndices[current];
        }
    }

    /**
     * Divides each coefficient in place; a v of 0 gives infinities or NaN under float rules.
     */
    void divide(float v) {
        int current = head;
        int counter = 0;
        for (; current != -1 && counter < size; ++counter) {
            values[current] /= v;
            current = nextIndices[current];
        }
    }

    /**
     * A variable counts as pivotable when it is used in at most one row; the constraint argument
     * is not read.
     */
    private boolean isPivotable(SolverVariable variable, SolverConstraint constraint) {
        return variable.usageCount <= 1;
    }

    /**
     * Returns an UNRESTRICTED variable if the row has one with a nonzero coefficient, else a
     * non-unrestricted variable with a negative coefficient, else null. In each group a smaller
     * coefficient replaces the current choice, while an equal or larger one replaces it only when
     * the current choice is not pivotable and the new one is. For unrestricted coefficients 3 then
     * -2, 3 is taken first and then replaced by -2.
     */
    SolverVariable pickPivot(SolverConstraint constraint) {
        int current = head;
        int counter = 0;

        SolverVariable candidate = null;
        boolean negativeIsNew = false;

        SolverVariable negativeCandidate = null;
        float negativeAmount = 0.0F;
        float amount = 0.0F;
        boolean candidateIsNew = false;

        while (true) {
            SolverVariable variable;
            while (current != -1 && counter < size) {
                float value = values[current];
                variable = pool.variables[variableIds[current]];
                // values very close to zero are treated as zero
                if (value < 0.0F) {
                    // Negatives above -0.001 and, in the else branch, values from 0 up to 0.001
                    // are set to 0 and removeRow is called for owner, yet the node stays linked
                    // and counted in size.
                    if (value > -0.001F) {
                        values[current] = 0.0F;
                        variable.removeRow(owner);
                        value = 0.0F;
                    }
                } else if (value < 0.001F) {
                    values[current] = 0.0F;
                    variable.removeRow(owner);
                    value = 0.0F;
                }

                if (value != 0.0F) {
                    if (variable.type == SolverVariable.VariableType.UNRESTRICTED) {
                        if (candidate == null) {
                            candidateIsNew = this.isPivotable(variable, constraint);
                        } else if (!(amount > value)) {
                            if (!candidateIsNew && this.isPivotable(variable, constraint)) {
                                amount = value;
                                candidate = variable;
                                candidateIsNew = true;
                            }

                            current = nextIndices[current];
                            ++counter;
                            continue;
                        } else {
                            candidateIsNew = this.isPivotable(variable, constraint);
                        }

                        amount = value;
                        candidate = variable;
                    } else if (candidate == null && value < 0.0F) {
                        if (negativeCandidate == null) {
                            negativeIsNew = this.isPivotable(variable, constraint);
                        } else if (!(negativeAmount > value)) {
                            if (!negativeIsNew && this.isPivotable(variable, constraint)) {
                                negativeAmount = value;
                                negativeCandidate = variable;
                                negativeIsNew = true;
                            }
                            current = nextIndices[current];
                            ++counter;
                            continue;
                        } else {
                            negativeIsNew = this.isPivotable(variable, constraint);
                        }

                        negativeAmount = value;
                        negativeCandidate = variable;
                    }

                }
                current = nextIndices[current];
                ++counter;

            }

            if (candidate != null) {
                variable = candidate;
            } else {
                variable = negativeCandidate;
            }

            return variable;
        }
    }

    /**
     * Replaces definition.variable by the terms of definition: its coefficient a is removed, each
     * of definition's terms is added scaled by a through addVariableUpdate, and a times
     * definition.constant goes into target.constant. For a = 2 and a definition with constant 3
     * and terms 1·y and -1·z, the row gains 2·y and -2·z, and the constant grows by 6.
     * definition.variables must be a SolverRow.
     */
    final void substitute(LinearRow target, LinearRow definition, boolean updateRows) {
        int current = head;

        restart:
        while (true) {
            int counter = 0;
            for (; current != -1 && counter < size; current = nextIndices[current], ++counter) {
                if (variableIds[current] == definition.variable.id) {
                    float amount = values[current];
                    removeVariable(definition.variable, updateRows);
                    SolverRow definitionRow = (SolverRow) definition.variables;
                    int index = definitionRow.head;

                    for (int count = 0; index != -1 && count < definitionRow.size; ++count) {
                        SolverVariable variable = pool.variables[definitionRow.variableIds[index]];
                        float value = definitionRow.values[index];
                        addVariableUpdate(variable, value * amount, updateRows);
                        index = definitionRow.nextIndices[index];
                    }

                    target.constant += definition.constant * amount;
                    if (updateRows) {
                        // With updateRows true, target is also unlinked from the replaced
                        // variable.
                        definition.variable.removeRow(target);
                    }

                    // the list changed, start over from the head
                    current = head;
                    continue restart;
                }
            }
            return;
        }
    }

    /**
     * Keeps replacing any variable with a row index by rows[rowIndex], always updating row links,
     * until no linked variable has one. When the row is simple, no terms are copied and only a
     * times row.constant is added to target.constant.
     */
    void substituteAll(LinearRow target, LinearRow[] rows) {
        int current = head;

        restart:
        while (true) {
            int counter = 0;
            for (; current != -1 && counter < size; current = nextIndices[current], ++counter) {
                SolverVariable variable = pool.variables[variableIds[current]];
                if (variable.rowIndex != -1) {
                    float amount = values[current];
                    removeVariable(variable, true);
                    LinearRow row = rows[variable.rowIndex];
                    if (!row.isSimple) {
                        SolverRow definitionRow = (SolverRow) row.variables;
                        int index = definitionRow.head;

                        for (int count = 0; index != -1 && count < definitionRow.size; ++count) {
                            SolverVariable rowVariable = pool.variables[definitionRow.variableIds[index]];
                            float value = definitionRow.values[index];
                            addVariableUpdate(rowVariable, value * amount, true);
                            index = definitionRow.nextIndices[index];
                        }
                    }

                    target.constant += row.constant * amount;
                    row.variable.removeRow(target);
                    // the list changed, start over from the head
                    current = head;
                    continue restart;
                }
            }
            return;
        }
    }

    /**
     * Returns the SLACK or ERROR variable with the most negative coefficient, skipping ids marked
     * in excluded (null excludes none) and the variable exclude; null when no eligible coefficient
     * is below 0. For -1 on a slack, -4 on an error and -5 on an unrestricted variable, the error
     * variable with -4 is chosen.
     */
    SolverVariable pickSlackCandidate(boolean[] excluded, SolverVariable exclude) {
        int current = head;
        int counter = 0;
        SolverVariable candidate = null;

        float lowest = 0.0F;
        while (current != -1 && counter < size) {
            if (values[current] < 0.0F) {
                SolverVariable variable = pool.variables[variableIds[current]];
                if ((excluded == null || !excluded[variable.id])
                        && variable != exclude
                        && (variable.type == SolverVariable.VariableType.SLACK || variable.type == SolverVariable.VariableType.ERROR)) {
                    float value = values[current];
                    if (value < lowest) {
                        lowest = value;
                        candidate = variable;
                    }
                }
            }
            current = nextIndices[current];
            ++counter;
        }

        return candidate;
    }

    /**
     * index counts list positions in id order, not array slots; an index past the end gives null.
     */
    final SolverVariable getVariableAt(int index) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == index) {
                return pool.variables[variableIds[current]];
            }
            current = nextIndices[current];
            ++counter;
        }

        return null;
    }

    /**
     * Same walk as getVariableAt; an index past the end gives 0.
     */
    final float getValueAt(int index) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == index) {
                return values[current];
            }
            current = nextIndices[current];
            ++counter;
        }

        return 0.0F;
    }

    /**
     * Returns 0 when v is not in the row, the same as a stored zero.
     */
    public final float getVariableValue(SolverVariable v) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == v.id) {
                return values[current];
            }
            current = nextIndices[current];
            ++counter;
        }

        return 0.0F;
    }


    @Override
    public String toString() {
        // Each node appends " -> value : variable", using the variable's own toString.
        String result = "";
        int current = head;
        for (int counter = 0; current != -1 && counter < size; current = nextIndices[current]) {
            result = result + " -> ";
            result = result + values[current] + " : ";
            result = result + pool.variables[variableIds[current]];
            ++counter;
        }

        return result;
    }

}
