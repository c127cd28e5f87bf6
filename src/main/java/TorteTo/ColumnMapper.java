/*
 * Resolves a requested column to a field definition by finding its position in the mapped column
 * list and reading that position from the parallel defaults and overrides arrays.
 */
package TorteTo;

class ColumnMapper extends ColumnResolverBase {
        private ColumnList<Column> columns;
        private ColumnList<Column> rawColumns;
        private ColumnDefinition[] defaults;
        private ColumnDefinition[] overrides;

        public ColumnMapper(ColumnList<Column> columns, ColumnList<Column> rawColumns, ColumnDefinition[] overrides, ColumnDefinition[] defaults) {
            this.columns = columns;
            this.rawColumns = rawColumns;
            this.defaults = defaults;
            this.overrides = overrides;
        }

        @Override
        public ColumnDefinition resolveColumn(Context ctx, Column column) throws Exception {
            ColumnDefinition returnColumn = null;
            int index = columns.indexOf(column);
            // A column absent from the list gets null rather than an error.
            if(index > -1) {
                ColumnDefinition defaultColumn = defaults[index];
                // With no overrides array, the default definition also serves as the override;
                // otherwise both arrays must be indexed in step with columns.
                ColumnDefinition overrideColumn = overrides == null ? defaultColumn : overrides[index];
                Column columnToUse = columns.get(index);
                // The column's own name and label win, and the default fills in only when one is
                // null.
                String nameToUse = columnToUse.getName() == null ? defaultColumn.getName() : columnToUse.getName();
                String labelToUse = columnToUse.getLabel() == null ? defaultColumn.getLabel() : columnToUse.getLabel();

                returnColumn = FieldFactory.create(index, columnToUse.getExpression(), null, nameToUse, labelToUse, overrideColumn);
            }

            return returnColumn;
        }
    }
